/*
 * Uploads an article's media and then sends the article to the repository, either as a draft with
 * status 3 or as a publication with status 5, or saves it to local storage. Inline rich-text media
 * run as a chain through uploadImageAt. Each tag is uploaded through the repository or through
 * fetchStsAndUpload and uploadToOss, its src is set to the returned address, and the method then
 * calls itself for the next index. Cover images take a separate path: uploadThumbnail for one
 * cover, uploadPendingImages for up to three. Each of these ends in publishArticle or saveDraft,
 * chosen by publishType. Results reach observers through LiveData of CommentRequest values: -2
 * when work starts, 0 on success, and -1 with a code and message on failure. Video links are
 * matched against a pattern table, sent to one of two repository calls, and their results go to
 * publishResponse.
 */
package app.article.publish;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.velvirio.core.util.Check;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.data.article.bean.ArticleDetailBean;
import com.velvirio.pgceditor.data.article.bean.UploadVideoBean;
import com.velvirio.pgceditor.edit.sts.StsConfigBean;
import com.velvirio.pgceditor.video.utils.FileUtils;

import app.base.BaseViewModel;
import app.article.bean.ImageBean;
import app.article.repository.ArticleRepository;
import app.upload.UploadProgressObserver;
import app.network.response.CallbackObserver;
import app.comment.params.CommentRequest;
import app.plan.model.PlanDetail;
import app.topic.aztec.AztecTextHolder;
import app.sts.upload.StsUploader;
import app.sts.upload.UploadProgressListener;
import app.sts.upload.UploadCallback;

import com.velvirio.core.app.AppContext;
import common.rx.AppSchedulers;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

/**
 * Keeps the editing state that the init methods, the upload chain and the submit calls share (the
 * article, cover slots, inline tags and upload results), so they must all run on the same
 * instance. Every repository call here is subscribed on the IO scheduler.
 */
public class ArticleEditViewModel extends BaseViewModel {

    public final int[] urlTypes = { 12, 10, 11, 2, 2, 2 };
    /**
     * Each pattern must match the whole URL, because matchesPattern uses matches(). A character
     * outside the listed classes, such as '#', makes the link match nothing and leaves its type at
     * -1.
     */
    public final String[] urlPatterns = {
            "https:\\/\\/twitter.com\\/(.*?)\\/status\\/[0-9a-zA-Z_\\-?=&\\/]+",
            "https:\\/\\/www.instagram.com\\/p\\/[a-zA-Z0-9\\/_]+",
            "https:\\/\\/www.facebook.com\\/(.*?)\\/videos\\/[0-9\\/]+",
            "https:\\/\\/www.youtube.com\\/embed\\/[0-9a-zA-Z_\\-?=&\\/]+",
            "https:\\/\\/www.youtube.com\\/watch\\?v=[0-9a-zA-Z_\\-?=&\\/]+",
            "https:\\/\\/youtu.be\\/[0-9a-zA-Z_\\-?=&\\/]+" };

    /**
     * Set true by initForPublish and initForSaveDraft and false by initEditMode when inline media
     * exist. It routes media failures to saveLocalResponse instead of saveResponse and makes the
     * chain's final success value 5 instead of 4.
     */
    public boolean publishMode;
    /**
     * Compared only against 5: where the code branches on it, 5 leads to publishArticle and any
     * other value to saveDraft.
     */
    public int publishType;
    public String videoUrl;
    public String videoThumb;
    /**
     * True only when the server returned a ready URL and thumbnail; the origin-play branch of
     * uploadVideo sets it false.
     */
    public boolean videoUploaded;
    public PlanDetail planInfo;
    public ArticleDetailBean article = new ArticleDetailBean();
    /**
     * Three fixed cover slots, index-aligned with article.thumb, where null means the slot has no
     * server URL yet. Since the code only uses set() on this list, article.thumb must have at most
     * three entries whenever it is copied here.
     */
    public final List<String> imageUrls = new ArrayList<>(Arrays.asList(null, null, null));

    /**
     * Receives STS upload errors and the onStart call that ends an STS chain. It must be non-null
     * before uploadToOss runs.
     */
    public UploadProgressListener uploadNotifier;
    public StsConfigBean stsConfig;
    /**
     * Handed to the repository's type-1 image upload in uploadImageAt to report progress.
     */
    public UploadProgressObserver<ResponseBody> uploadCallback;

    public final ArticleRepository repository;

    /**
     * Gets one holder per finished inline medium, in upload order. Every init method clears it, so
     * a retry starts empty.
     */
    public final List<AztecTextHolder> articleImages = new ArrayList<>();
    /**
     * Holds the same tag objects the caller passed in, so writing src here also changes the
     * caller's tags.
     */
    public final List<org.wordpress.aztec.AztecAttributes> imageTags = new ArrayList<>();
    /**
     * Carries initEditMode's start and no-media results, type-1 chain completion (0 with 4 or 5)
     * and, when publishMode is false, media failures.
     */
    public final MutableLiveData<CommentRequest> saveResponse = new MutableLiveData<>();
    /**
     * Carries cover, draft, publish and local-save results, and media failures when publishMode is
     * true.
     */
    public final MutableLiveData<CommentRequest> saveLocalResponse = new MutableLiveData<>();
    /**
     * Posted with the index each time uploadImageAt starts a step.
     */
    public final MutableLiveData<Integer> uploadIndex = new MutableLiveData<>();
    /**
     * Used only for video-link results from uploadVideo.
     */
    public final MutableLiveData<CommentRequest> publishResponse = new MutableLiveData<>();
    /**
     * Comma-separated ids built by appendImageId and sent with every draft or publish request.
     */
    public String imageIds;

    public ArticleEditViewModel() {
        repository = new ArticleRepository();
    }

    public boolean isVideoUploaded() {
        return videoUploaded;
    }

    public List<AztecTextHolder> getUploadedMedia() {
        return articleImages;
    }

    public MutableLiveData<CommentRequest> getPublishResponse() {
        return publishResponse;
    }

    public String getVideoThumb() {
        return videoThumb;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * 判断 url 是否和给定的正则匹配
     *
     * @param url          url 地址
     * @param urlPattern   urlPattern 正则
     * @return   boolean
     */
    public final boolean matchesPattern(String url, String urlPattern) {
        // Compiles the pattern on every call; a null url throws NullPointerException.
        return Pattern.compile(urlPattern).matcher(url).matches();
    }

    public void uploadVideo(String url) {
        // Posted before the pattern scan so the observer learns of the start even though the
        // request runs asynchronously.
        this.publishResponse.postValue(new CommentRequest(-2));
        // Stays -1 when no pattern matches; that case takes the else branch together with types
        // 10, 11 and 12.
        int urlType = -1;
        for (int i = 0; i < urlPatterns.length; i++) {
            if (matchesPattern(url, urlPatterns[i])) {
                urlType = urlTypes[i];
                break;
            }
        }

        // Only the three YouTube patterns map to 2, and only they go through uploadVideo with a
        // type; all other links go to uploadVideoPostNow.
        if (urlType == 2) {
            // Both subscribe and observe on IO, so the callbacks run off the main thread; this is
            // why results use postValue, which LiveData allows from any thread.
            this.repository.uploadVideo(url, urlType).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new CallbackObserver<UploadVideoBean>(mCompositeDisposable) {
                @Override
                public void onFailure(int code, String msg) {
                    publishResponse.postValue(new CommentRequest(-1, code, msg));
                }

                @Override
                public void onSuccess(UploadVideoBean result) {
                    videoUrl = result.videoUrl;
                    videoThumb = result.videoThumb;
                    videoUploaded = true;
                    publishResponse.postValue(new CommentRequest(0));
                }
            });
        } else {
            this.repository.uploadVideoPostNow(url).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new CallbackObserver<UploadVideoBean>(mCompositeDisposable) {
                @Override
                public void onFailure(int code, String msg) {
                    publishResponse.postValue(new CommentRequest(-1, code, msg));
                }

                @Override
                public void onSuccess(UploadVideoBean result) {
                    // A null origin means the server produced the final URL and thumbnail.
                    // Otherwise only the origin's play URL is kept, videoThumb keeps its earlier
                    // value and videoUploaded becomes false.
                    if(result.uploadVideoOrigin==null) {
                        videoUrl = result.videoUrl;
                        videoThumb = result.videoThumb;
                        videoUploaded = true;
                    } else{
                        videoUrl = result.uploadVideoOrigin.playUrl;
                        videoUploaded = false;
                    }
                    publishResponse.postValue(new CommentRequest(0));
                }
            });
        }
    }

    /**
     * Fetches a fresh STS config before each STS upload, so uploadToOss, when reached from here,
     * runs with the config just returned.
     */
    public void fetchStsAndUpload(final String localPath, final int index) {
        repository.getStsConfig()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new CallbackObserver<StsConfigBean>(mCompositeDisposable) {

                    @Override
                    public void onSuccess(StsConfigBean result) {
                        stsConfig = result;
                        // The shared uploader is re-initialized with every fetched config. The
                        // config is also stored in stsConfig because uploadToOss reads its origin
                        // and CDN addresses.
                        StsUploader.getInstance().init(stsConfig);
                        uploadToOss(localPath, index);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Failures go to the same LiveData that uploadImageAt uses for the current
                        // mode.
                        if (publishMode) {
                            saveLocalResponse.postValue(new CommentRequest(-1, code, msg));
                        } else {
                            saveResponse.postValue(new CommentRequest(-1, code, msg));
                        }
                    }
                });
    }

    public PlanDetail getPlanDetail() {
        return planInfo;
    }

    /**
     * Uploads one local file through the StsUploader singleton and, on success, continues the
     * inline chain at index + 1. Errors go only to uploadNotifier, not to any LiveData, and they
     * stop the chain.
     */
    public final void uploadToOss(final String localPath, final int index) {
        StsUploader.getInstance().upload(localPath, stsConfig, uploadNotifier, new UploadCallback() {
            @Override
            public void onSuccess(String imageUrl) {
                AztecTextHolder holder = new AztecTextHolder();
                org.wordpress.aztec.AztecAttributes tag = imageTags.get(index);
                holder.editor = tag;
                // Without both addresses the returned URL cannot be rewritten, so a parse error is
                // reported, no holder is added and the chain stops.
                if (TextUtils.isEmpty(stsConfig.originAddress) || TextUtils.isEmpty(stsConfig.cdnAddress)) {
                    uploadNotifier.onError(AppContext.getContext().getResources().getString(R.string.error_parse));
                } else {
                    // Replaces every occurrence of the origin prefix with the CDN prefix; for
                    // example, with origin prefix O and CDN prefix C, O/a.jpg becomes C/a.jpg.
                    imageUrl = imageUrl.replace(stsConfig.originAddress, stsConfig.cdnAddress);
                    tag.setValue("src", imageUrl);
                    articleImages.add(holder);
                    // The local file is deleted only on API levels above 28 (Android 10 and
                    // later); on older devices it stays.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        FileUtils.deleteFile(localPath);
                    }
                    // The next medium starts only after this one succeeds. After the last one,
                    // completion is signalled through onStart rather than through a saveResponse
                    // post.
                    if (index < imageTags.size() - 1) {
                        uploadImageAt(index + 1);
                    } else {
                        uploadNotifier.onStart();
                    }
                }
            }

            @Override
            public void onServiceError(ServiceException e) {
                // Service errors report the raw OSS message and client errors the exception
                // message; neither path retries.
                uploadNotifier.onError(e.getRawMessage());
            }

            @Override
            public void onClientError(ClientException e) {
                uploadNotifier.onError(e.getMessage());
            }
        });
    }

    public String getImageIds() {
        return imageIds;
    }

    public boolean isDirectPublish() {
        return publishMode;
    }

    public MutableLiveData<CommentRequest> getSaveLocalResponseChange() {
        return saveLocalResponse;
    }

    public MutableLiveData<CommentRequest> getSaveResponseChange() {
        return saveResponse;
    }

    public MutableLiveData<Integer> getUploadIndex() {
        return this.uploadIndex;
    }

    /**
     * Cancels only the shared STS uploader; repository requests held in mCompositeDisposable are
     * not touched here.
     */
    public void release() {
        StsUploader.getInstance().cancel();
    }

    /**
     * 编辑模式
     *
     * @param tags   富文本内图片列表
     * @param progressListener 通告
     * @param callback         进度状态回调
     */
    public void initEditMode(List<org.wordpress.aztec.AztecAttributes> tags, UploadProgressListener progressListener, UploadProgressObserver<ResponseBody> callback) {
        // The callbacks are stored first because uploadImageAt and uploadToOss read them during
        // the chain.
        uploadCallback = callback;
        uploadNotifier = progressListener;
        saveResponse.postValue(new CommentRequest(-2));
        // Copies the tags into imageTags so the chain indexes a list this class owns; a null list
        // counts as no tags.
        imageTags.clear();
        if (tags != null) {
            imageTags.addAll(tags);
        }
        articleImages.clear();
        if (imageTags.size() != 0) {
            // Set false only on this branch, so both failures and the chain's type-1 completion (0
            // with 4) land on saveResponse.
            publishMode = false;
            // 有图片的场景
            uploadImageAt(0);
        } else {
            // 富文本无图片
            saveResponse.postValue(new CommentRequest(0));
        }
    }

    public void clearImageIds() {
        // Uses an empty string rather than null; appendImageId treats both as empty, so the next
        // id starts a new list.
        this.imageIds = "";
    }

    public void setArticle(ArticleDetailBean article) {
        this.article = article;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public ArticleDetailBean getArticle() {
        // Replaces a null article, for example after setArticle(null), with a new one whose
        // newsType is 1, so callers of getArticle() never receive null.
        if (article == null) {
            article = new ArticleDetailBean();
            article.newsType = 1;
        }
        return article;
    }

    public int getPublishType() {
        return publishType;
    }

    public void setPlanDetail(PlanDetail planInfo) {
        this.planInfo = planInfo;
        // Plan values are copied only when a plan is given; passing null keeps the article's
        // earlier plan fields.
        if (planInfo != null) {
            getArticle().planId = this.planInfo.planId;
            getArticle().topicId = this.planInfo.topicId;
            getArticle().oldCategory = this.planInfo.category;
        }
    }

    public void appendImageId(String imgId) {
        // Example: starting from null or empty, appending '7' gives '7', and then appending '8'
        // gives '7,8'. Duplicates are not filtered.
        if (TextUtils.isEmpty(imageIds)) {
            imageIds = imgId;
        } else {
            imageIds = imageIds + "," + imgId;
        }
    }

    /**
     * 开始发布
     */
    public void publish() {
        // publish() skips the inline-media chain and goes straight to the cover step.
        saveLocalResponse.postValue(new CommentRequest(-2));
        if (getArticle().imgType == ArticleDetailBean.IMG_TYPE.ONE) {
            // 上传封面图
            uploadThumbnail();
        } else {
            // Every entry, including null, is written with a trailing comma, so {"/a.jpg", null}
            // becomes "/a.jpg,null,".
            StringBuilder builder = new StringBuilder();
            if (getArticle().thumb != null) {
                for (int i = 0; i < getArticle().thumb.length; i++) {
                    builder.append(getArticle().thumb[i]);
                    builder.append(",");
                }
            }
            // The joined text counts as local only when no entry contains "http:" or "https:"; one
            // remote entry sends the whole set down the server branch. An all-null thumb gives
            // "null,null,null,", which also counts as local, and uploadPendingImages then skips
            // every slot and submits.
            if (!TextUtils.isEmpty(builder.toString()) && !"null".equals(builder.toString())
                    && !builder.toString().contains("http:") && !builder.toString().contains("https:")) {
                // 本地图片
                if (getArticle().thumb != null) {
                    for (int i = 0; i < getArticle().thumb.length; i++) {
                        // Clearing the slots makes uploadPendingImages treat every non-empty entry
                        // as still to be uploaded.
                        imageUrls.set(i, null);
                    }
                }
                uploadPendingImages();
            } else {
                // 已经是服务端图片了
                if (!TextUtils.isEmpty(builder.toString()) && !"null".equals(builder.toString()) && getArticle().thumb != null) {
                    for (int i = 0; i < getArticle().thumb.length; i++) {
                        // Server URLs are copied as they are, so the submit call can send
                        // imageUrls.
                        imageUrls.set(i, getArticle().thumb[i]);
                    }
                }
                // 5 为发布
                if (publishType == 5) {
                    publishArticle();
                } else {
                    saveDraft();
                }
            }
        }
    }

    public void initForPublish(List<org.wordpress.aztec.AztecAttributes> tags,
                               UploadProgressListener progressListener,
                               UploadProgressObserver<ResponseBody> callback) {
        // Unlike initEditMode, no -2 is posted here. When inline media exist, only the chain
        // starts: its type-1 completion goes to saveResponse with 5, and neither the cover step
        // nor publishArticle is called on this path.
        uploadCallback = callback;
        uploadNotifier = progressListener;
        imageTags.clear();
        if (tags != null) {
            imageTags.addAll(tags);
        }
        articleImages.clear();

        if (imageTags.size() != 0) {
            // 富文本中有内联图片（视频）
            publishMode = true;
            uploadImageAt(0);
        } else {
            // 没有
            if (getArticle().imgType == ArticleDetailBean.IMG_TYPE.ONE) {
                // 上传封面图
                uploadThumbnail();
            } else {
                StringBuilder builder = new StringBuilder();
                if (getArticle().thumb != null) {
                    for (int i = 0; i < getArticle().thumb.length; i++) {
                        builder.append(getArticle().thumb[i]);
                        builder.append(",");
                    }
                }
                if (!TextUtils.isEmpty(builder.toString()) && !"null".equals(builder.toString())
                        && !builder.toString().contains("http:") && !builder.toString().contains("https:")) {
                    // 本地图片
                    if (getArticle().thumb != null) {
                        for (int i = 0; i < getArticle().thumb.length; i++) {
                            imageUrls.set(i, null);
                        }
                    }
                    uploadPendingImages();
                } else {
                    // 已经是服务端图片了
                    if (!TextUtils.isEmpty(builder.toString()) && !"null".equals(builder.toString()) && getArticle().thumb != null) {
                        for (int i = 0; i < getArticle().thumb.length; i++) {
                            imageUrls.set(i, getArticle().thumb[i]);
                        }
                    }
                    // Without inline media, the server branch here always publishes, whatever
                    // publishType holds.
                    publishArticle();
                }
            }
        }
    }

    /**
     * @param tags             富文本内图片列表
     * @param progressListener 通告
     * @param callback         进度状态回调
     */
    public void initForSaveDraft(List<org.wordpress.aztec.AztecAttributes> tags,
                                 UploadProgressListener progressListener,
                                 UploadProgressObserver<ResponseBody> callback) {
        // Mirrors initForPublish, including setting publishMode true, so its type-1 chain also
        // ends with 5 on saveResponse. Only the no-media server branch differs: it calls saveDraft
        // regardless of publishType.
        uploadCallback = callback;
        uploadNotifier = progressListener;
        imageTags.clear();
        if (tags != null) {
            imageTags.addAll(tags);
        }
        articleImages.clear();

        if (imageTags.size() != 0) {
            // 富文本中有图片
            publishMode = true;
            uploadImageAt(0);
        } else {
            // 没有
            if (getArticle().imgType == ArticleDetailBean.IMG_TYPE.ONE) {
                // 上传封面图
                uploadThumbnail();
            } else {
                StringBuilder builder = new StringBuilder();
                if (getArticle().thumb != null) {
                    for (int i = 0; i < getArticle().thumb.length; i++) {
                        builder.append(getArticle().thumb[i]);
                        builder.append(",");
                    }
                }
                if (!TextUtils.isEmpty(builder.toString()) && !"null".equals(builder.toString())
                        && !builder.toString().contains("http:") && !builder.toString().contains("https:")) {
                    // 本地图片
                    if (getArticle().thumb != null) {
                        for (int i = 0; i < getArticle().thumb.length; i++) {
                            imageUrls.set(i, null);
                        }
                    }
                    uploadPendingImages();
                } else {
                    // 已经是服务端图片了
                    if (!TextUtils.isEmpty(builder.toString()) && !"null".equals(builder.toString()) && getArticle().thumb != null) {
                        for (int i = 0; i < getArticle().thumb.length; i++) {
                            imageUrls.set(i, getArticle().thumb[i]);
                        }
                    }
                    saveDraft();
                }
            }
        }
    }

    /**
     * Sends the article with status 3. The category is 0 when newCategoryId is empty or "0" and is
     * otherwise parsed as an int, so a non-numeric id throws NumberFormatException before any
     * request. The topic comes from planInfo when a plan is set, hashtags are sent as JSON or as
     * an empty string, and results are observed on the main thread.
     */
    public final void saveDraft() {
        // A single-cover article sends thumb[0] only when it is non-empty. Otherwise all three
        // imageUrls slots, nulls included, are sent when Check.hasData accepts the list.
        List<String> list = new ArrayList<>();
        if (getArticle().imgType == ArticleDetailBean.IMG_TYPE.ONE) {
            if (getArticle().thumb != null && getArticle().thumb.length > 0 && !TextUtils.isEmpty(getArticle().thumb[0])) {
                list.add(getArticle().thumb[0]);
            }
        } else {
            if (Check.hasData(imageUrls)) {
                list.addAll(imageUrls);
            }
        }
        if(!TextUtils.isEmpty(getArticle().content)) {
            // Rewrites paragraph tags on the article itself: "<p>a</p><p>b</p>" becomes
            // "a<br>b<br>". Because the stored content changes, a second call finds no tags left
            // to rewrite.
            getArticle().content = getArticle().content.replace("<p>", "").replace("</p>", "<br>");
        }
        // 3 为保存草稿
        repository.publishArticle(getArticle().postId, getArticle().title, getArticle().content, list,
                3, getArticle().categoryType,
                TextUtils.isEmpty(getArticle().newCategoryId) || "0".equals(article.newCategoryId) ? 0 : Integer.parseInt(getArticle().newCategoryId),
                getArticle().planId, planInfo != null ? planInfo.topicId : getArticle().topicId, Check.hasData(article.hashTagList) ? com.alibaba.fastjson.JSON.toJSONString(article.hashTagList) : "", getImageIds())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<ArticleDetailBean>(mCompositeDisposable) {
                    @Override
                    public void onSuccess(ArticleDetailBean result) {
                        // 草稿保存成功
                        saveLocalResponse.postValue(new CommentRequest(0));
                        // Once the server holds the draft, the local copy with this local_id is
                        // deleted. The outcome of the delete only disposes the subscription and is
                        // never reported.
                        repository.deleteArticleLocal(getArticle().local_id).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new io.reactivex.CompletableObserver() {

                            public io.reactivex.disposables.Disposable disposable;

                            @Override
                            public void onSubscribe(@NonNull io.reactivex.disposables.Disposable d) {
                                disposable = d;
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                disposable.dispose();
                            }

                            @Override
                            public void onComplete() {
                                disposable.dispose();
                                // 本地草稿删除成功，也不需要其他的反馈了
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        saveLocalResponse.postValue(new CommentRequest(-1, code, msg));
                    }
                });
    }

    /**
     * Makes the same request as saveDraft but with status 5, and it differs in two ways. A
     * single-cover thumb[0] is added even when empty or null, and success does not delete the
     * local draft.
     */
    public final void publishArticle() {
        List<String> list = new ArrayList<>();
        if (getArticle().imgType == ArticleDetailBean.IMG_TYPE.ONE) {
            if (getArticle().thumb != null && getArticle().thumb.length > 0) {
                list.add(getArticle().thumb[0]);
            }
        } else {
            if (Check.hasData(imageUrls)) {
                list.addAll(imageUrls);
            }
        }
        if(!TextUtils.isEmpty(getArticle().content)) {
            getArticle().content = getArticle().content.replace("<p>", "").replace("</p>", "<br>");
        }
        // 5 为发布
        repository.publishArticle(article.postId, article.title, article.content, list,
                5, article.categoryType,
                TextUtils.isEmpty(article.newCategoryId) || "0".equals(article.newCategoryId) ? 0 : Integer.parseInt(article.newCategoryId),
                article.planId, planInfo != null ? planInfo.topicId : article.topicId, Check.hasData(article.hashTagList) ? com.alibaba.fastjson.JSON.toJSONString(article.hashTagList) : "", getImageIds())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<ArticleDetailBean>(mCompositeDisposable) {
                    @Override
                    public void onSuccess(ArticleDetailBean result) {
                        saveLocalResponse.postValue(new CommentRequest(0));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        saveLocalResponse.postValue(new CommentRequest(-1, code, msg));
                    }
                });
    }

    /**
     * A new article (local_id 0) is inserted and an existing one updated, and both report 0, or -1
     * with code 5500, on saveLocalResponse. It reads the field directly rather than through
     * getArticle(), so article must be non-null here.
     */
    public void saveLocal() {
        if (article.thumb == null || article.thumb.length == 0) {
            // A missing or empty thumb becomes three null slots, matching the three entries of
            // imageUrls.
            article.thumb = new String[3];
        }
        if (article.local_id == 0) {
            repository.saveDraft(article).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.CompletableObserver() {

                public io.reactivex.disposables.Disposable disposable;

                @Override
                public void onSubscribe(@NonNull io.reactivex.disposables.Disposable d) {
                    disposable = d;
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    saveLocalResponse.postValue(new CommentRequest(-1, 5500, e.getMessage()));
                    disposable.dispose();
                }

                @Override
                public void onComplete() {
                    // After an insert, it subscribes to local articles and copies each emitted
                    // local_id onto the current article, so the next saveLocal takes the update
                    // branch. That subscription stays in mCompositeDisposable and overwrites
                    // local_id on every later emission.
                    saveLocalResponse.postValue(new CommentRequest(0));
                    // 新增草稿后，需要将 id 绑定到对应的 save 持有上
                    mCompositeDisposable.add(repository.observeLocalArticles().observeOn(AppSchedulers.mainThread()).subscribe(new Consumer<ArticleDetailBean>() {
                        @Override
                        public void accept(ArticleDetailBean article) throws Exception {
                            getArticle().local_id = article.local_id;
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            //Dont't Care
                        }
                    }));
                    disposable.dispose();
                }
            });
        } else {
            repository.localStore.updateArticleAsync(article).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.CompletableObserver() {

                public io.reactivex.disposables.Disposable disposable;

                @Override
                public void onSubscribe(@NonNull io.reactivex.disposables.Disposable d) {
                    disposable = d;
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    saveLocalResponse.postValue(new CommentRequest(-1, 5500, e.getMessage()));
                    disposable.dispose();
                }

                @Override
                public void onComplete() {
                    saveLocalResponse.postValue(new CommentRequest(0));
                    disposable.dispose();
                }
            });
        }
    }

    /**
     * Uploads cover slots one at a time. Each pass finds the first slot whose imageUrls entry is
     * null and whose thumb path is non-empty and not "null", uploads it, stores the URL and calls
     * itself again. The return keeps a single upload in flight, and once no slot is left the
     * article is submitted according to publishType.
     */
    public final void uploadPendingImages() {
        saveLocalResponse.postValue(new CommentRequest(-2));

        for (int i = 0; getArticle().thumb != null && i < getArticle().thumb.length; i++) {
            // Example: with thumb {"/a.jpg", "", "/c.jpg"} and all slots null, pass one uploads
            // slot 0. Pass two skips slots 0 and 1 and uploads slot 2. Pass three finds nothing
            // and calls publishArticle when publishType is 5. Each pass posts -2 again, and a
            // failure posts -1 and ends the loop.
            if (imageUrls.get(i) != null || "null".equals(getArticle().thumb[i]) || TextUtils.isEmpty(getArticle().thumb[i])) {
                continue;
            }
            int finalI = i;
            repository.uploadContentImage(getArticle().thumb[i]).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new CallbackObserver<ImageBean>(mCompositeDisposable) {
                @Override
                public void onFailure(int code, String msg) {
                    saveLocalResponse.postValue(new CommentRequest(-1, code, msg));
                }

                @Override
                public void onSuccess(ImageBean result) {
                    imageUrls.set(finalI, result.imageUrl);
                    uploadPendingImages();
                }
            });
            return;
        }
        // 是否是发布还是保存草稿
        if (publishType == 5) {
            publishArticle();
        } else {
            saveDraft();
        }
    }

    /**
     * Uploads or reuses the single cover in thumb[0], then continues to publishArticle or
     * saveDraft according to publishType.
     */
    public final void uploadThumbnail() {
        saveLocalResponse.postValue(new CommentRequest(-2));

        // Joins without a trailing comma, unlike publish(), so a one-slot {null} gives exactly
        // "null" and skips the upload.
        StringBuilder builder = new StringBuilder();
        if (getArticle().thumb != null) {
            for (int i = 0; i < getArticle().thumb.length; i++) {
                builder.append(getArticle().thumb[i]);
                if (i < getArticle().thumb.length - 1) {
                    builder.append(",");
                }
            }
        }
        // An empty join, "null", or any entry containing http or https skips the upload. Otherwise
        // only thumb[0] is uploaded: {"/a.jpg", null, null} joins to "/a.jpg,null,null" and
        // "/a.jpg" is uploaded.
        if (TextUtils.isEmpty(builder) || "null".equals(builder.toString()) || builder.toString().contains("http:") || builder.toString().contains("https:")) {
            // 已经是服务端图片了
            // 是否是发布还是保存草稿
            if (publishType == 5) {
                publishArticle();
            } else {
                saveDraft();
            }
        } else {
            repository.uploadCoverImage(getArticle().thumb[0]).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new CallbackObserver<ImageBean>(mCompositeDisposable) {
                @Override
                public void onFailure(int code, String msg) {
                    saveLocalResponse.postValue(new CommentRequest(-1, code, msg));
                }

                @Override
                public void onSuccess(ImageBean result) {
                    // The local path in thumb[0] is replaced by the returned URL before the
                    // request is sent.
                    getArticle().thumb[0] = result.imageUrl;
                    // 是否是发布还是保存草稿
                    if (publishType == 5) {
                        publishArticle();
                    } else {
                        saveDraft();
                    }
                }
            });
        }
    }

    /**
     * One step of the inline-media chain. It reads the tag's "local" path and numeric "type"
     * attribute and uploads by type; success advances to index + 1 and failure stops the chain. An
     * index outside imageTags does nothing beyond the index post.
     */
    public final void uploadImageAt(final int index) {
        uploadIndex.postValue(index);
        if (index >= 0 && index < imageTags.size()) {
            // 存在图片链接的需要先进行上传
            org.wordpress.aztec.AztecAttributes holder = imageTags.get(index);
            String path = holder.getValue("local");
            int type = 0;
            // A missing type stays 0 and ends in the media error below; a non-numeric value throws
            // NumberFormatException.
            if (!TextUtils.isEmpty(holder.getValue("type"))) {
                type = Integer.parseInt(holder.getValue("type"));
            }
            // 1 为图片，2 通过 STS 上传
            if (type == 1) {
                // Type 1 goes through the repository with uploadCallback for progress and is
                // observed on the main thread.
                repository.uploadImageWithCallback(path, uploadCallback)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new CallbackObserver<ImageBean>(mCompositeDisposable) {
                            @Override
                            public void onFailure(int code, String msg) {
                                if (publishMode) {
                                    saveLocalResponse.postValue(new CommentRequest(-1, code, msg));
                                } else {
                                    saveResponse.postValue(new CommentRequest(-1, code, msg));
                                }
                            }

                            @Override
                            public void onSuccess(ImageBean result) {
                                AztecTextHolder holder = new AztecTextHolder();
                                org.wordpress.aztec.AztecAttributes tag = imageTags.get(index);
                                holder.editor = tag;
                                // The editor's tag receives the server URL as src, and the local
                                // file is removed only on API levels above 28.
                                tag.setValue("src", result.imageUrl);
                                articleImages.add(holder);
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                                    FileUtils.deleteFile(path);
                                }
                                if (index < imageTags.size() - 1) {
                                    uploadImageAt(index + 1);
                                } else {
                                    // End of a chain whose last item is type 1: 0 with 5 in
                                    // publishMode, otherwise 0 with 4. When the last item is type
                                    // 2, the end is signalled through uploadNotifier.onStart()
                                    // instead.
                                    saveResponse.postValue(new CommentRequest(0, publishMode ? 5 : 4));
                                }
                            }
                        });
            } else if (type == 2) {
                fetchStsAndUpload(path, index);
            } else {
                // Any type other than 1 or 2 fails with code 5500 and a localized message, on the
                // LiveData that publishMode selects.
                if (publishMode) {
                    saveLocalResponse.postValue(new CommentRequest(-1, 5500, AppContext.getContext().getResources().getString(R.string.update_media_error)));
                } else {
                    saveResponse.postValue(new CommentRequest(-1, 5500, AppContext.getContext().getResources().getString(R.string.update_media_error)));
                }
            }
        }
    }
}
