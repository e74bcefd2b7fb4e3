/*
 * Answers MediaMetadataRetriever calls under Robolectric by running ffprobe and ffmpeg on the file
 * set as the data source. Every uri form reduces to a local file path, which must exist. Each
 * metadata query runs a fresh probe, and frame requests decode one frame through a temporary PNG.
 * release() clears the path, after which queries throw until a new source is set.
 */
package support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;

/**
 * The device's media decoder behind MediaMetadataRetriever (Robolectric has none): metadata read with
 * ffprobe and frames decoded with ffmpeg from the real file. Use with @Config(shadows = FfmpegMediaRetriever.class).
 */
@Implements(MediaMetadataRetriever.class)
public class FfmpegMediaRetriever {

    /**
     * Null until a setDataSource call succeeds, and again after release().
     */
    private String path;

    @Implementation
    protected void setDataSource(String path) {
        // Fails at once on a missing file, rather than on the first metadata or frame call.
        if (path == null || !new File(path).isFile()) {
            throw new IllegalArgumentException("no such file: " + path);
        }
        this.path = path;
    }

    @Implementation
    protected void setDataSource(String uri, Map<String, String> headers) {
        setDataSource(Uri.parse(uri).getPath());
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri) {
        setDataSource(uri.getPath());
    }

    @Implementation
    protected String extractMetadata(int key) {
        if (path == null) {
            throw new IllegalStateException("no data source");
        }
        // Probes for the video stream before the switch even for keys that do not use it. Keys
        // without a video stream return null, as a retriever does for absent data.
        JSONObject video = Media.stream(path, "video");
        switch (key) {
            case MediaMetadataRetriever.METADATA_KEY_DURATION:
                return String.valueOf(Media.durationMs(path));
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                return video == null ? null : video.getString("width");
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                return video == null ? null : video.getString("height");
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION:
                if (video == null) {
                    return null;
                }
                JSONObject tags = video.getJSONObject("tags");
                // A video stream without a rotate tag reports "0" rather than null.
                return tags != null && tags.containsKey("rotate") ? tags.getString("rotate") : "0";
            case MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO:
                return video == null ? null : "yes";
            case MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO:
                return Media.stream(path, "audio") == null ? null : "yes";
            case MediaMetadataRetriever.METADATA_KEY_BITRATE:
                return Media.probe(path).getJSONObject("format").getString("bit_rate");
            default:
                return null;
        }
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        if (path == null) {
            throw new IllegalStateException("no data source");
        }
        try {
            File png = File.createTempFile("frame", ".png");
            try {
                // -ss takes seconds with three decimals and an English decimal point, so 1500000
                // µs becomes "1.500". Negative times are clamped, so -1 becomes "0.000". The
                // option argument is not used.
                Media.ffmpeg("-ss", String.format(Locale.ENGLISH, "%.3f", Math.max(0, timeUs) / 1e6), "-i", path,
                        "-frames:v", "1", "-y", png.getPath());
                return png.length() > 0 ? BitmapFactory.decodeFile(png.getPath()) : null;
            } finally {
                png.delete();
            }
        } catch (IOException | AssertionError e) {
            return null;
        }
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option, MediaMetadataRetriever.BitmapParams params) {
        return getFrameAtTime(timeUs, option);
    }

    @Implementation
    protected Bitmap getFrameAtTime() {
        return getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    @Implementation
    protected Bitmap getScaledFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight) {
        Bitmap frame = getFrameAtTime(timeUs, option);
        return frame == null ? null : Bitmap.createScaledBitmap(frame, dstWidth, dstHeight, true);
    }

    @Implementation
    protected void release() {
        // Later extractMetadata or getFrameAtTime calls then throw IllegalStateException.
        path = null;
    }
}
