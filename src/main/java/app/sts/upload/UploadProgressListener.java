/*
 * Listener for upload start, whole-number percent progress and error messages.
 */
package app.sts.upload;

public interface UploadProgressListener {
    void onStart();

    void onProgress(int progress);

    void onError(String msg);
}
