package app.editor.module.edit.info;

import com.velvirio.pgceditor.base.widget.dialog.ConfirmDialog;
import com.velvirio.pgceditor.edit.editinfo.EditInfoVideoFragment;

/**
 * Leaving the screen unpublished ("The content is not saved. Leave anyway?"): OK leaves the editing screens,
 * Cancel stays.
 */
public class ExitConfirmListener implements ConfirmDialog.Callback {
    private final EditInfoVideoFragment fragment;

    public ExitConfirmListener(EditInfoVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void submit(ConfirmDialog dialog) {
        dialog.dismiss();
        fragment.finishEditActivities(false);
    }

    @Override
    public void cancel(ConfirmDialog dialog) {
        dialog.dismiss();
    }
}
