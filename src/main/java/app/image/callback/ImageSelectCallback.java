/*
 * Callback for an image pick: cancelled, a chosen path, or an error message.
 */
package app.image.callback;

public interface ImageSelectCallback {
    void onCanceled();

    void onSelectImage(final String imagePath);

    void onSelectImageError(final String errorMessage);
}
