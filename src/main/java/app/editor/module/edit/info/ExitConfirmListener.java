package app.editor.module.edit.info;

import com.velvirio.pgceditor.base.widget.dialog.ConfirmDialog;
import com.velvirio.pgceditor.edit.editinfo.EditInfoVideoFragment;

/**
 * Leaving the screen: save the post first, or leave the editing screens without it.
 */
public class ExitConfirmListener implements ConfirmDialog.Callback {
    private final EditInfoVideoFragment fragment;

    public ExitConfirmListener(EditInfoVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void submit(ConfirmDialog dialog) {
        dialog.dismiss();
        fragment.save();
    }

    @Override
    public void cancel(ConfirmDialog dialog) {
        dialog.dismiss();
        fragment.finishEditActivities(false);
    }
}
