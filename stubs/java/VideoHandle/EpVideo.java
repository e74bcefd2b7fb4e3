// Stands in for EpMedia (VideoHandle.*, com.github.yangjie10930:EpMedia, not served by the registry) and runs Debian's ffmpeg/ffprobe; written from the app's callers.
package VideoHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * A video (or audio) file and the edits to apply to it: a clip range, a rotation, pictures on top.
 */
public class EpVideo {
    private final String videoPath;
    private float clipStart;
    private float clipDuration;
    private boolean isClip;
    private int rotation;
    private boolean isFlip;
    private final List<EpDraw> epDraws = new ArrayList<>();

    public EpVideo(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /** Keeps {@code duration} seconds from {@code start} seconds. */
    public EpVideo clip(float start, float duration) {
        isClip = true;
        clipStart = start;
        clipDuration = duration;
        return this;
    }

    /** Rotates clockwise by 90, 180 or 270 degrees, mirrored when {@code isFlip}. */
    public EpVideo rotation(int rotation, boolean isFlip) {
        this.rotation = rotation;
        this.isFlip = isFlip;
        return this;
    }

    public EpVideo addDraw(EpDraw epDraw) {
        epDraws.add(epDraw);
        return this;
    }

    float getClipStart() {
        return clipStart;
    }

    float getClipDuration() {
        return clipDuration;
    }

    boolean isClip() {
        return isClip;
    }

    int getRotation() {
        return rotation;
    }

    boolean isFlip() {
        return isFlip;
    }

    List<EpDraw> getEpDraws() {
        return epDraws;
    }
}
