/*
 * Takes the image picker's outcome: a picked path becomes the cover, an error message is toasted,
 * and a cancel changes nothing.
 */
package app.editor.module.edit.info;

import com.velvirio.pgceditor.base.widget.toast.ToastUtil;
import com.velvirio.pgceditor.edit.editinfo.EditInfoVideoFragment;

import app.image.callback.ImageSelectCallback;

/**
 * A picture picked from the gallery becomes the cover, with the screen's cover shape.
 */
public class GalleryCallback implements ImageSelectCallback {
    private final EditInfoVideoFragment fragment;

    public GalleryCallback(EditInfoVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectImage(String imagePath) {
        // Reads the fragment's ratio and mode fields at selection time, not when this callback was
        // made.
        fragment.setCoverImage(imagePath, fragment.coverRatioX, fragment.coverRatioY, fragment.coverMode);
    }

    @Override
    public void onSelectImageError(String errorMessage) {
        ToastUtil.showMessage(fragment.getActivity(), errorMessage);
    }

    @Override
    public void onCanceled() {
    }
}
