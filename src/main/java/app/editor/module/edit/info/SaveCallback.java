package app.editor.module.edit.info;

import com.velvirio.pgceditor.edit.editinfo.EditInfoVideoFragment;

import app.sts.upload.UploadProgressListener;

/**
 * The video's upload progress while the post is published, shown as a percentage on the screen.
 */
public class SaveCallback implements UploadProgressListener {
    private final EditInfoVideoFragment fragment;

    public SaveCallback(EditInfoVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int progress) {
        fragment.uiHandler.obtainMessage(0, progress, 0).sendToTarget();
    }

    @Override
    public void onError(String msg) {
    }
}
