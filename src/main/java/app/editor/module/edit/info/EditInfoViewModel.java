package app.editor.module.edit.info;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.velvirio.kernel.network.resource.Resource;
import com.velvirio.pgceditor.data.article.bean.ArticleDetailBean;
import com.velvirio.pgceditor.video.utils.FileUtils;

import app.comment.params.CommentRequest;
import app.plan.model.PlanDetail;
import app.video.publish.ArticleEditViewModel;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * The recorded video's post before it is saved: its article (the video in {@code url}, the cover, the title),
 * task and category as in the article flow; the cover defaults to the video's first frame. Saving keeps the
 * post with the local articles; the save status is -2 (saving), 0 (saved) or -1 (failed, with the message).
 */
public class EditInfoViewModel extends ArticleEditViewModel {
    private final MutableLiveData<Bitmap> defaultThumb = new MutableLiveData<>();
    private final MutableLiveData<Resource<ArticleDetailBean>> saveStatus = new MutableLiveData<>();
    private String thumbPath;

    public void setArticleStatus(int articleStatus) {
        setPublishType(articleStatus);
    }

    public void setArticleDetail(ArticleDetailBean detail) {
        setArticle(detail);
    }

    public ArticleDetailBean getArticleDetail() {
        return getArticle();
    }

    public void setViewpoint(PlanDetail viewpoint) {
        setPlan(viewpoint);
    }

    public MutableLiveData<CommentRequest> getPublishResponse() {
        return getState();
    }

    public MutableLiveData<Resource<ArticleDetailBean>> getSaveStatus() {
        return saveStatus;
    }

    public MutableLiveData<Bitmap> getDefaultThumb() {
        return defaultThumb;
    }

    /**
     * Saves the first frame of the video that the screen was opened with (its "detail" extra) to {@code path}.
     */
    public void createDefaultThumb(Activity activity, String path) {
        ArticleDetailBean detail = (ArticleDetailBean) activity.getIntent().getSerializableExtra("detail");
        if (detail == null || detail.url == null) {
            return;
        }
        new Thread(() -> {
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(detail.url);
                Bitmap frame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                retriever.release();
                if (frame != null) {
                    new File(path).getParentFile().mkdirs();
                    FileUtils.saveBitmapToPNG(frame, path);
                    defaultThumb.postValue(frame);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    /** The cover file, when there is one. */
    public String getThumb() {
        return thumbPath != null && new File(thumbPath).isFile() ? thumbPath : null;
    }

    public void save(SaveCallback callback) {
        saveStatus.postValue(new Resource<>(-2, null));
        repository.saveDraft(getArticle())
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onComplete() {
                        callback.onSaved(getArticle());
                        saveStatus.postValue(new Resource<>(0, getArticle(), null));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        saveStatus.postValue(new Resource<>(-1, e.getMessage()));
                    }
                });
    }
}
