package app.editor.module.edit.info;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.velvirio.kernel.network.resource.Resource;
import com.velvirio.pgceditor.data.article.bean.ArticleDetailBean;
import com.velvirio.pgceditor.video.bean.VideoDetailBean;

import app.comment.params.CommentRequest;
import app.plan.model.PlanDetail;
import app.video.publish.ArticleEditViewModel;
import app.video.publish.PublishViewModel;

import java.io.File;

/**
 * The recorded video's post before it is published: its article (the video in {@code url}, the cover, the title),
 * task and category as in the article flow; the cover defaults to the video's first frame. Saving publishes it the
 * way the video publish screen does (PublishViewModel: STS upload, cover, post); the publish state is -2, 0 or -1.
 */
public class EditInfoViewModel extends ArticleEditViewModel {
    private final MutableLiveData<Resource<ArticleDetailBean>> saveStatus = new MutableLiveData<>();
    private String thumbPath;
    private final PublishViewModel publisher = new PublishViewModel();
    private final Observer<CommentRequest> publishState = getState()::postValue;
    private final Observer<CommentRequest> uploadConfig = this::onUploadConfig;
    private SaveCallback progress;

    public EditInfoViewModel() {
        publisher.getPublishResponseChange().observeForever(publishState);
        publisher.getUploadConfigChange().observeForever(uploadConfig);
    }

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
        return publisher.getThumbBitmapChange();
    }

    /**
     * Saves the first frame of the video that the screen was opened with (its "detail" extra) to {@code path},
     * as the video publish screen does.
     */
    public void createDefaultThumb(Activity activity, String path) {
        ArticleDetailBean detail = (ArticleDetailBean) activity.getIntent().getSerializableExtra("detail");
        if (detail == null || detail.url == null) {
            return;
        }
        VideoDetailBean video = new VideoDetailBean();
        video.localUrl = detail.url;
        publisher.setVideoDetailBean(video);
        publisher.getFirstThumbs(activity, path);
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    /** The cover file, when there is one. */
    public String getThumb() {
        return thumbPath != null && new File(thumbPath).isFile() ? thumbPath : null;
    }

    public void save(SaveCallback callback) {
        getState().postValue(new CommentRequest(-2));
        VideoDetailBean video = new VideoDetailBean();
        video.localUrl = getArticle().url;
        video.localthumbnail = thumbPath;
        video.title = getArticle().title;
        video.categoryType = getCategoryType();
        video.taskId = getPlan() == null ? null : getPlan().planId;
        video.topicId = getPlan() == null ? null : getPlan().topicId;
        video.newsType = getArticle().newsType;
        publisher.setVideoDetailBean(video);
        publisher.setCategory(getCategory());
        publisher.setHashTags(getHashTags());
        progress = callback;
        publisher.requestUploadConfig();
    }

    private void onUploadConfig(CommentRequest result) {
        if (result.newsId == 0) {
            publisher.publishVideo(progress);
        } else {
            getState().postValue(result);
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();
        publisher.getPublishResponseChange().removeObserver(publishState);
        publisher.getUploadConfigChange().removeObserver(uploadConfig);
        publisher.onCleared();
    }
}
