/*
 * Maps each state posted to the screen's LiveData onto the fragment's loading and finish calls.
 */
package app.editor.module.edit.info;

import androidx.lifecycle.Observer;

import com.velvirio.pgceditor.base.widget.toast.ToastUtil;
import com.velvirio.pgceditor.edit.editinfo.EditInfoVideoFragment;

import app.comment.params.CommentRequest;

/**
 * Shows the post's publish state on the screen: -2 publishing, 0 published (the editing screens close), -1 failed.
 */
public class PublishObserver implements Observer<CommentRequest> {
    private final EditInfoVideoFragment fragment;

    public PublishObserver(EditInfoVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(CommentRequest result) {
        // newsId carries the state code here; any other value leaves the screen as it is.
        switch (result.newsId) {
            case -2:
                fragment.showLoading();
                break;
            case 0:
                fragment.hideLoading();
                // Passes true, whereas leaving unpublished through the exit dialog passes false.
                fragment.finishEditActivities(true);
                break;
            case -1:
                fragment.hideLoading();
                // The failure text comes in the same object's content field.
                ToastUtil.showMessage(fragment.getActivity(), result.content);
                break;
            default:
                break;
        }
    }
}
