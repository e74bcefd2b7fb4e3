/*
 * Uploads an article's images, then sends the article to the repository either as a publish or as
 * a draft submission, and can also save the draft locally. Images live in three content slots and
 * one cover slot, and setImagePath tracks each slot as either a local path or a remote URL.
 * publish and saveDraft choose by image type: a single cover goes through uploadCoverThen,
 * otherwise uploadImagesThen uploads the content images one after another. Both then call
 * publishArticle or submitArticle depending on the saveDraft flag. Publish progress and errors go
 * to state, while local saves and draft submissions report on saveLocalResponse.
 */
package app.video.publish;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.velvirio.core.util.Check;
import com.velvirio.core.util.NetworkUtil;
import com.velvirio.pgceditor.data.article.bean.ArticleDetailBean;
import com.velvirio.pgceditor.stats.StatsManager;

import app.network.response.ApiResponse;
import app.network.response.CallbackObserver;
import app.article.bean.ImageBean;
import app.comment.params.CommentRequest;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.CompletableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArticlePublishViewModel extends ArticleEditViewModel {
    /**
     * Fixed at three slots pre-filled with null so that set(index) works for indexes 0 to 2; a
     * null entry in remoteImageUrls marks an image still to be uploaded.
     */
    public final List<String> localImagePaths = new ArrayList<>(Arrays.asList(null, null, null));
    public final List<String> remoteImageUrls = new ArrayList<>(Arrays.asList(null, null, null));
    public String localCoverPath;
    public String remoteCoverUrl;

    public final MutableLiveData<CommentRequest> saveLocalResponse = new MutableLiveData<>();

    public MutableLiveData<CommentRequest> getSaveLocalResponseChange() {
        return saveLocalResponse;
    }

    // index 3 is the cover, 0-2 are the content images
    public void setImagePath(int index, String path) {
        // A path counts as remote when it contains "http"; otherwise, including empty or null, it
        // counts as local. Setting one side clears the other, so each slot holds only one kind.
        // For example, setImagePath(1, a path with "http") stores it in remoteImageUrls[1] and
        // nulls localImagePaths[1], while setImagePath(3, a file path) sets localCoverPath and
        // clears remoteCoverUrl. Indexes other than 0 to 3 make List.set throw
        // IndexOutOfBoundsException.
        if (TextUtils.isEmpty(path) || !path.contains("http")) {
            if (index == 3) {
                localCoverPath = path;
                remoteCoverUrl = null;
            } else {
                localImagePaths.set(index, path);
                remoteImageUrls.set(index, null);
            }
        } else {
            if (index == 3) {
                localCoverPath = null;
                remoteCoverUrl = path;
            } else {
                localImagePaths.set(index, null);
                remoteImageUrls.set(index, path);
            }
        }
    }

    public int getImgType() {
        // only types 1 and 2 are accepted; anything else falls back to 1
        if (article.imgType != ArticleDetailBean.IMG_TYPE.ONE && article.imgType != ArticleDetailBean.IMG_TYPE.THREE) {
            article.imgType = ArticleDetailBean.IMG_TYPE.ONE;
        }
        return article.imgType;
    }

    public List<String> getRemoteImageUrls() {
        return remoteImageUrls;
    }

    public List<String> getLocalImagePaths() {
        return localImagePaths;
    }

    public String getLocalCoverPath() {
        return localCoverPath;
    }

    public String getRemoteCoverUrl() {
        return remoteCoverUrl;
    }

    public void publish() {
        // Posts -2 on state before any upload starts; a later failure in an upload or in the
        // publish call posts -1 on the same LiveData, and success posts 0.
        state.postValue(new CommentRequest(-2));
        if (article.imgType == ArticleDetailBean.IMG_TYPE.ONE) {
            uploadCoverThen(false);
        } else {
            uploadImagesThen(false);
        }
    }

    /**
     * Stores the article through the repository's saveDraft on an io thread without uploading any
     * image. It reports on saveLocalResponse: 0 on completion, or -1 with code 5500 and the
     * throwable's message on error. The observer keeps the Disposable from onSubscribe and
     * disposes it at either terminal event, since it is not added to mCompositeDisposable.
     */
    public void saveLocal() {
        repository.saveDraft(getArticle())
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    public Disposable disposable;

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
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

    public void saveDraft() {
        // Same flow as publish, but progress and results go to saveLocalResponse and the uploads
        // end in submitArticle instead of publishArticle.
        saveLocalResponse.postValue(new CommentRequest(-2));
        if (article.imgType == ArticleDetailBean.IMG_TYPE.ONE) {
            uploadCoverThen(true);
        } else {
            uploadImagesThen(true);
        }
    }

    public final void submitArticle() {
        // With one image only the cover URL is sent; otherwise the three content URLs are added
        // only when the list has data.
        List<String> imgList = new ArrayList<>();
        if (getArticle().imgType == ArticleDetailBean.IMG_TYPE.ONE) {
            imgList.add(remoteCoverUrl);
        } else if (Check.hasData(remoteImageUrls)) {
            imgList.addAll(remoteImageUrls);
        }
        if (!TextUtils.isEmpty(getArticle().content)) {
            // Converts paragraph markup in place, so "<p>a</p><p>b</p>" becomes "a<br>b<br>".
            // Because article.content is overwritten, a repeat call finds no <p> tags and leaves
            // the text unchanged.
            getArticle().content = getArticle().content.replace("<p>", "").replace("</p>", "<br>");
        }
        int newCategoryId = 0;
        // An empty or "0" id sends 0; any other value is parsed, so a non-numeric id throws
        // NumberFormatException here before any request is made.
        if (!TextUtils.isEmpty(getArticle().newCategoryId) && !"0".equals(getArticle().newCategoryId)) {
            newCategoryId = Integer.parseInt(getArticle().newCategoryId);
        }
        // Hash tags are sent as a fastjson string, or as an empty string when there are none.
        // Results land on saveLocalResponse, and on success the local copy under local_id is
        // deleted in the background while its outcome is ignored.
        repository.publishArticle(getArticle().postId,
                getArticle().title,
                getArticle().content,
                imgList,
                3,
                getArticle().categoryType,
                newCategoryId,
                getArticle().planId,
                plan.topicId,
                Check.hasData(getArticle().hashTagList) ? com.alibaba.fastjson.JSON.toJSONString(getArticle().hashTagList) : "",
                extraParams)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<ArticleDetailBean>(mCompositeDisposable) {
                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        saveLocalResponse.postValue(new CommentRequest(-1, errorCode, errorMessage));
                    }

                    @Override
                    public void onSuccess(ArticleDetailBean data) {
                        saveLocalResponse.postValue(new CommentRequest(0));
                        repository.deleteArticleLocal(getArticle().local_id)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe(new CompletableObserver() {
                                    public Disposable disposable;

                                    @Override
                                    public void onSubscribe(@NonNull Disposable d) {
                                        disposable = d;
                                    }

                                    @Override
                                    public void onComplete() {
                                        disposable.dispose();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        disposable.dispose();
                                    }

                                });
                    }
                });
    }

    public void setImgType(int imgType) {
        article.imgType = imgType;
    }

    /**
     * Uploads the first slot whose remote URL is null, stores the returned URL on success and
     * calls itself again, so images go up one at a time in index order. The loop returns right
     * after starting each upload. Once all three slots hold URLs, it falls through to
     * submitArticle or publishArticle. For example, with slots 0 and 2 already remote, one upload
     * runs for slot 1, then the recursive call finds nothing missing and proceeds. A failure stops
     * the chain.
     */
    public final void uploadImagesThen(boolean saveDraft) {
        for (int index = 0; index < 3; index++) {
            if (remoteImageUrls.get(index) == null) {
                int position = index;
                repository.uploadContentImage(localImagePaths.get(index))
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(new CallbackObserver<ImageBean>(mCompositeDisposable) {
                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                // Callbacks are observed on an io thread, hence postValue; the
                                // saveDraft flag routes the error to saveLocalResponse or to
                                // state.
                                if (saveDraft) {
                                    saveLocalResponse.postValue(new CommentRequest(-1, errorCode, errorMessage));
                                } else {
                                    state.postValue(new CommentRequest(-1, errorCode, errorMessage));
                                }
                            }

                            @Override
                            public void onSuccess(ImageBean data) {
                                remoteImageUrls.set(position, data.imageUrl);
                                uploadImagesThen(saveDraft);
                            }
                        });
                return;
            }
        }
        if (saveDraft) {
            submitArticle();
        } else {
            publishArticle();
        }
    }

    public final void uploadCoverThen(boolean saveDraft) {
        // An already remote cover skips the upload. Otherwise the uploaded URL is kept in
        // remoteCoverUrl before moving on, so a retry after a later failure does not upload the
        // cover again.
        if (remoteCoverUrl != null) {
            if (saveDraft) {
                submitArticle();
            } else {
                publishArticle();
            }
        } else {
            repository.uploadCoverImage(localCoverPath)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new CallbackObserver<ImageBean>(mCompositeDisposable) {
                        @Override
                        public void onFailure(int errorCode, String errorMessage) {
                            if (saveDraft) {
                                saveLocalResponse.postValue(new CommentRequest(-1, errorCode, errorMessage));
                            } else {
                                state.postValue(new CommentRequest(-1, errorCode, errorMessage));
                            }
                        }

                        @Override
                        public void onSuccess(ImageBean data) {
                            remoteCoverUrl = data.imageUrl;
                            if (saveDraft) {
                                submitArticle();
                            } else {
                                publishArticle();
                            }
                        }
                    });
        }
    }

    public final void publishArticle() {
        // The publish event is reported with the current network type before the request is built,
        // so it is logged even when the request later fails.
        StatsManager.getInstance().report(new StatsManager.Event.EventBuilder()
                .setName("article_create_publish")
                .addParam("network_type", NetworkUtil.getNetworkType())
                .build());
        List<String> imgList = new ArrayList<>();
        if (article.imgType == ArticleDetailBean.IMG_TYPE.ONE) {
            imgList.add(remoteCoverUrl);
        } else {
            // All three slots are added as they stand, without the data check that submitArticle
            // applies.
            imgList.addAll(remoteImageUrls);
        }
        if (!TextUtils.isEmpty(article.content)) {
            article.content = article.content.replace("<p>", "").replace("</p>", "<br>");
        }
        Observable<ApiResponse<ArticleDetailBean>> observable;
        // publishType -1 always calls postArticle. Types 3 and 5 call postArticle when postId is 0
        // or less and otherwise call publishArticle with that postId. Any other value throws
        // IllegalStateException before a request is sent.
        switch (publishType) {
            case -1:
                observable = repository.postArticle(article.title, article.content, imgList, article.categoryType,
                        category.id, plan.planId, plan.topicId, Check.hasData(article.hashTagList) ? com.alibaba.fastjson.JSON.toJSONString(article.hashTagList) : "", extraParams, 1);
                break;
            case 3:
            case 5:
                if (article.postId <= 0) {
                    observable = repository.postArticle(article.title, article.content, imgList,
                            article.categoryType, category.id, plan.planId, plan.topicId,
                            Check.hasData(article.hashTagList) ? com.alibaba.fastjson.JSON.toJSONString(article.hashTagList) : "", extraParams, 1);
                } else {
                    observable = repository.publishArticle(article.postId, article.title, article.content, imgList,
                            1, article.categoryType, category.id,
                            article.planId, plan.topicId, Check.hasData(article.hashTagList) ? com.alibaba.fastjson.JSON.toJSONString(article.hashTagList) : "", extraParams);
                }
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + publishType);
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<ArticleDetailBean>(mCompositeDisposable) {
                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        state.postValue(new CommentRequest(-1, errorCode, errorMessage));
                    }

                    @Override
                    public void onSuccess(ArticleDetailBean data) {
                        state.postValue(new CommentRequest(0));
                        // Only publish type 3 removes the local copy under local_id after success;
                        // its completion and error are ignored apart from disposing the observer.
                        if (publishType == 3) {
                            repository.deleteArticleLocal(article.local_id)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(Schedulers.io())
                                    .subscribe(new CompletableObserver() {
                                        public Disposable disposable;

                                        @Override
                                        public void onSubscribe(@NonNull Disposable d) {
                                            disposable = d;
                                        }

                                        @Override
                                        public void onComplete() {
                                            disposable.dispose();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            disposable.dispose();
                                        }
                                    });
                        }
                    }
                });
    }

}
