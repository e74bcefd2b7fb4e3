/*
 * Publishes a video through a chain of repository calls that run on io threads. Each step reports
 * through LiveData holding a CommentRequest: -2 when publishing starts, 0 on success, and -1 with
 * a code and message on failure. requestUploadConfig must succeed first, because it stores the STS
 * config that publishVideo uses to upload the local file. From there, publishVideo registers the
 * URL, uploads the cover and submits the article. publishImageVideo starts from the existing
 * playUrl. A successful submit deletes the local draft, and getFirstThumbs extracts a default
 * cover frame on its own.
 */
package app.video.publish;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.velvirio.core.util.Check;
import com.velvirio.core.util.NetworkUtil;
import com.velvirio.pgceditor.data.article.bean.ArticleDetailBean;
import com.velvirio.pgceditor.data.article.bean.HashTagBean;
import com.velvirio.pgceditor.data.article.bean.UploadVideoBean;
import com.velvirio.pgceditor.edit.sts.StsConfigBean;
import com.velvirio.pgceditor.stats.StatsManager;
import com.velvirio.pgceditor.video.bean.VideoDetailBean;
import com.velvirio.pgceditor.video.utils.FileUtils;

import app.article.bean.CategoryBean;
import app.article.bean.ImageBean;
import app.article.repository.ArticleRepository;
import app.base.BaseViewModel;
import app.comment.params.CommentRequest;
import app.network.response.CallbackObserver;
import app.sts.upload.StsUploader;
import app.sts.upload.UploadCallback;
import app.sts.upload.UploadProgressListener;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 发布视频：STS 配置 → 上传视频到 OSS → 登记视频链接 → 上传封面 → 发布
 */
public class PublishViewModel extends BaseViewModel {
    /**
     * Source of every network request and of the local draft deletion.
     */
    private final ArticleRepository repository = new ArticleRepository();
    private final MutableLiveData<Bitmap> thumbBitmap = new MutableLiveData<>();
    private final MutableLiveData<CommentRequest> publishResponse = new MutableLiveData<>();
    private final MutableLiveData<CommentRequest> saveLocalResponse = new MutableLiveData<>();
    private final MutableLiveData<CommentRequest> uploadConfigChange = new MutableLiveData<>();
    /**
     * Must be set before any publish or thumbnail call, because those calls dereference it
     * directly. The flow writes playUrl and thumb back into it.
     */
    private VideoDetailBean videoDetailBean;
    /**
     * When this is null, submit falls back to videoDetailBean.categoryId.
     */
    private CategoryBean category;
    /**
     * Serialized to JSON in submit, or sent as "" when Check.hasData reports no tags.
     */
    private List<HashTagBean> hashTags = new ArrayList<>();
    /**
     * Null until requestUploadConfig succeeds; publishVideo reads the upload target and the origin
     * and CDN addresses from it.
     */
    private StsConfigBean uploadConfig;
    /**
     * Chooses in publishImageVideo between reusing the first existing thumb and uploading
     * localthumbnail.
     */
    private boolean needSaveThumb;

    public VideoDetailBean getVideoDetailBean() {
        return videoDetailBean;
    }

    public void setVideoDetailBean(VideoDetailBean videoDetailBean) {
        this.videoDetailBean = videoDetailBean;
    }

    public CategoryBean getCategory() {
        return category;
    }

    public void setCategory(CategoryBean category) {
        this.category = category;
    }

    public List<HashTagBean> getHashTags() {
        return hashTags;
    }

    public void setHashTags(List<HashTagBean> hashTags) {
        // A null list becomes an empty one, so submit never serializes null.
        this.hashTags = hashTags == null ? new ArrayList<>() : hashTags;
    }

    public StsConfigBean getUploadConfig() {
        return uploadConfig;
    }

    public void setNeedSaveThumb(boolean needSaveThumb) {
        this.needSaveThumb = needSaveThumb;
    }

    public MutableLiveData<Bitmap> getThumbBitmapChange() {
        return thumbBitmap;
    }

    public MutableLiveData<CommentRequest> getPublishResponseChange() {
        return publishResponse;
    }

    public MutableLiveData<CommentRequest> getSaveLocalResponseChange() {
        return saveLocalResponse;
    }

    public MutableLiveData<CommentRequest> getUploadConfigChange() {
        return uploadConfigChange;
    }

    /**
     * 取视频第一帧作为默认封面，保存到 thumbPath
     */
    public void getFirstThumbs(Context context, String thumbPath) {
        // The path is read on the calling thread before the work moves to the io scheduler.
        String videoPath = videoDetailBean.localUrl;
        mCompositeDisposable.add(Completable.fromAction(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoPath);
                // Takes the sync frame closest to time 0, which is the first decodable frame of
                // the video.
                Bitmap bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                // A frame that cannot be decoded gives null; nothing is saved and thumbBitmap is
                // not updated.
                if (bitmap != null) {
                    FileUtils.saveBitmapToPNG(bitmap, thumbPath);
                    thumbBitmap.postValue(bitmap);
                }
            } finally {
                // Released in finally, so the retriever is freed even when setDataSource or saving
                // throws. Errors go to the empty error handler and leave thumbBitmap unchanged.
                retriever.release();
            }
        }).subscribeOn(Schedulers.io()).subscribe(() -> {
        }, throwable -> {
        }));
    }

    /**
     * 获取视频上传（STS）配置
     */
    public void requestUploadConfig() {
        // The results are observed on io as well, which is why every update uses postValue rather
        // than setValue.
        repository.getStsConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new CallbackObserver<StsConfigBean>(mCompositeDisposable) {
                    @Override
                    public void onSuccess(StsConfigBean config) {
                        uploadConfig = config;
                        // The uploader is initialised before code 0 is posted, so an observer that
                        // reacts by publishing finds it ready.
                        StsUploader.getInstance().init(config);
                        uploadConfigChange.postValue(new CommentRequest(0));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        uploadConfigChange.postValue(new CommentRequest(-1, code, msg));
                    }
                });
    }

    /**
     * 上传本地视频并发布
     */
    public void publishVideo(UploadProgressListener listener) {
        // Posted first, so the UI shows the busy state before the upload begins.
        publishResponse.postValue(new CommentRequest(-2));
        StsUploader.getInstance().upload(videoDetailBean.localUrl, uploadConfig, listener, new UploadCallback() {
            @Override
            public void onSuccess(String url) {
                // The URL is rewritten only when both addresses are set. For example, with
                // originAddress "A" and cdnAddress "B", "A/v.mp4" becomes "B/v.mp4".
                if (!TextUtils.isEmpty(uploadConfig.originAddress) && !TextUtils.isEmpty(uploadConfig.cdnAddress)) {
                    url = url.replace(uploadConfig.originAddress, uploadConfig.cdnAddress);
                }
                registerVideo(url, listener);
            }

            @Override
            public void onServiceError(ServiceException e) {
                // The upload callbacks carry no server code, so the failure is reported with code
                // 0 and the raw message, to both the listener and the LiveData.
                listener.onError(e.getRawMessage());
                publishResponse.postValue(new CommentRequest(-1, 0, e.getRawMessage()));
            }

            @Override
            public void onClientError(ClientException e) {
                listener.onError(e.getMessage());
                publishResponse.postValue(new CommentRequest(-1, 0, e.getMessage()));
            }
        });
    }

    /**
     * 已在服务器上的视频（重新编辑）：必要时上传新封面后发布
     */
    public void publishImageVideo() {
        publishResponse.postValue(new CommentRequest(-2));
        // The first thumb is reused only when needSaveThumb is set and thumb has at least one
        // entry; otherwise localthumbnail is uploaded as the cover.
        if (needSaveThumb && videoDetailBean.thumb != null && videoDetailBean.thumb.length > 0) {
            submit(videoDetailBean.playUrl, videoDetailBean.thumb[0]);
        } else {
            // With a null listener, no onStart is signalled.
            uploadCoverThenSubmit(videoDetailBean.playUrl, null);
        }
    }

    private void registerVideo(String url, UploadProgressListener listener) {
        repository.uploadVideoPostNow(url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new CallbackObserver<UploadVideoBean>(mCompositeDisposable) {
                    @Override
                    public void onSuccess(UploadVideoBean result) {
                        // A videoUrl returned by the server wins; an empty one falls back to the
                        // uploaded URL.
                        videoDetailBean.playUrl = TextUtils.isEmpty(result.videoUrl) ? url : result.videoUrl;
                        uploadCoverThenSubmit(videoDetailBean.playUrl, listener);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        publishResponse.postValue(new CommentRequest(-1, code, msg));
                    }
                });
    }

    private void uploadCoverThenSubmit(String videoUrl, UploadProgressListener listener) {
        repository.uploadCoverImage(videoDetailBean.localthumbnail)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new CallbackObserver<ImageBean>(mCompositeDisposable) {
                    @Override
                    public void onSuccess(ImageBean image) {
                        // Replaces thumb with the single uploaded cover URL.
                        videoDetailBean.thumb = new String[]{image.imageUrl};
                        if (listener != null) {
                            // onStart is signalled after the cover upload, just before the article
                            // is submitted.
                            listener.onStart();
                        }
                        submit(videoUrl, image.imageUrl);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        publishResponse.postValue(new CommentRequest(-1, code, msg));
                    }
                });
    }

    private void submit(String videoUrl, String coverUrl) {
        // The stats event is reported on every submit attempt, before the request and whatever its
        // outcome.
        StatsManager.getInstance().report(new StatsManager.Event.EventBuilder()
                .setName("video_create_publish")
                .addParam("network_type", NetworkUtil.getNetworkType())
                .build());
        List<String> covers = Collections.singletonList(coverUrl);
        String tags = Check.hasData(hashTags) ? JSON.toJSONString(hashTags) : "";
        // A category chosen here overrides the id stored in videoDetailBean.
        int categoryId = category == null ? videoDetailBean.categoryId : category.id;
        // Null content is sent as "".
        repository.postArticle(videoDetailBean.title, videoDetailBean.content == null ? "" : videoDetailBean.content,
                covers, videoDetailBean.categoryType, categoryId, videoDetailBean.taskId, videoDetailBean.topicId, tags, videoUrl, videoDetailBean.newsType)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new CallbackObserver<ArticleDetailBean>(mCompositeDisposable) {
                    @Override
                    public void onSuccess(ArticleDetailBean data) {
                        publishResponse.postValue(new CommentRequest(0));
                        // The draft is deleted only after a successful post; a failure keeps it.
                        deleteLocalDraft();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        publishResponse.postValue(new CommentRequest(-1, code, msg));
                    }
                });
    }

    private void deleteLocalDraft() {
        // A localId of 0 means there is no local draft to delete.
        if (videoDetailBean.localId == 0) {
            return;
        }
        mCompositeDisposable.add(repository.deleteLocalById(videoDetailBean.localId)
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {
                }, throwable -> {
                }));
    }
}
