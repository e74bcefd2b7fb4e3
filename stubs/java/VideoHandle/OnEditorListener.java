// Stands in for EpMedia (VideoHandle.*, com.github.yangjie10930:EpMedia, not served by the registry) and runs Debian's ffmpeg/ffprobe; written from the app's callers.
package VideoHandle;

/**
 * Told how an edit goes; called on the edit's own background thread.
 */
public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    /** @param progress 0..1 */
    void onProgress(float progress);
}
