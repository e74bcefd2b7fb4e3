package app.editor.common.widget.picker;

import android.app.Activity;

import app.image.callback.ImageSelectCallback;
import app.media.MediaPicker;

/**
 * Picks a picture from the gallery (through MediaPicker), crops it and compresses it. The callers' quality
 * bounds (lowerLimit, upperLimit) are kept; MediaPicker's compressor has its own fixed quality.
 */
public class ImagePickerDialog {
    public Activity activity;
    public String errorMessage;
    public int lowerLimit;
    public int upperLimit;
    private MediaPicker picker;

    public void prepare() {
        picker = new MediaPicker();
        picker.setActivity(activity);
        picker.setErrorMessage(errorMessage);
    }

    public void configure() {
        picker.enableCrop();
        picker.enableCompress();
    }

    public void show(String title, ImageSelectCallback callback) {
        picker.pickImageWithTitle(title, callback);
    }
}
