package app.editor.module.edit.info;

import com.velvirio.pgceditor.data.article.bean.ArticleDetailBean;
import com.velvirio.pgceditor.edit.editinfo.EditInfoVideoFragment;
import com.velvirio.pgceditor.video.helper.value.StaticFinalValues;

/**
 * When the post is saved, the screen keeps its video and cover with the drafts' files.
 */
public class SaveCallback {
    private final EditInfoVideoFragment fragment;

    public SaveCallback(EditInfoVideoFragment fragment) {
        this.fragment = fragment;
    }

    public void onSaved(ArticleDetailBean article) {
        fragment.videoPath = article.url;
        fragment.videoDir = StaticFinalValues.VIDEO_VIDEO_DRAFT;
        fragment.thumbDir = StaticFinalValues.VIDEO_EXPORT_THUMB;
    }
}
