package support;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The device's media for the video tests: short clips made with Debian's ffmpeg (lavfi testsrc + a tone),
 * read back with ffprobe, listed in a MediaStore (content://media) the way the gallery lists them, and
 * known to Robolectric's MediaPlayer with their real durations.
 */
public final class Media {

    private Media() {
    }

    /** Registers the media provider, mounts the shared storage and tells MediaPlayer each file's real duration. */
    public static void install() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String path = String.valueOf((Object) org.robolectric.util.ReflectionHelpers.getField(source, "dataSource"))
                    .replaceFirst("^file://", "");
            // A source that is not an existing file gets a 1000 ms duration, so the player still
            // prepares.
            long duration = new File(path).isFile() ? durationMs(path) : 1000;
            return new ShadowMediaPlayer.MediaInfo((int) duration, 0);
        });
    }

    /** The phone's two cameras (back 0, front 1), which Robolectric's Camera knows only when told. */
    public static void installCameras() {
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        // Sensor orientation in degrees: 90 for the back camera and 270 for the front, as the
        // CameraInfo fields expect.
        back.orientation = 90;
        android.hardware.Camera.CameraInfo front = new android.hardware.Camera.CameraInfo();
        front.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        org.robolectric.shadows.ShadowCamera.addCameraInfo(1, front);
    }

    /** An H.264/AAC MP4 of the test pattern, {@code seconds} long. */
    public static File clip(File dir, String name, int width, int height, double seconds) {
        File out = new File(dir, name);
        // Two synthetic inputs of the same length, a 25 fps test pattern and a 440 Hz sine.
        // -shortest ends the file when the shorter one ends, and -y overwrites an earlier file
        // with the same name.
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=" + width + "x" + height + ":rate=25:duration=" + seconds,
                "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds,
                "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest",
                "-y", out.getPath());
        return out;
    }

    /** A tone, {@code seconds} long (an .mp3/.m4a/.aac by the name's extension). */
    public static File tone(File dir, String name, double seconds) {
        File out = new File(dir, name);
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=660:duration=" + seconds, "-y", out.getPath());
        return out;
    }

    /** Lists a video file in the gallery (MediaStore.Video) and returns its row's uri. */
    public static Uri addToGallery(File file, String mimeType, String album) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getPath());
        // The title is the name without its last extension, so "clip.mp4" becomes "clip" and
        // "a.b.mp4" becomes "a.b".
        values.put(MediaStore.Video.Media.TITLE, file.getName().replaceFirst("\\.[^.]*$", ""));
        values.put(MediaStore.Video.Media.MIME_TYPE, mimeType);
        values.put(MediaStore.Video.Media.SIZE, file.length());
        // The album name's hashCode serves as the bucket id, so clips listed under the same album
        // share a bucket.
        values.put(MediaStore.Video.Media.BUCKET_ID, album.hashCode());
        values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, album);
        values.put(MediaStore.Video.Media.DATE_ADDED, file.lastModified() / 1000);
        values.put(MediaStore.Video.Media.DURATION, durationMs(file.getPath()));
        // Each videoSize call runs its own ffprobe, as does durationMs above.
        values.put(MediaStore.Video.Media.WIDTH, videoSize(file.getPath())[0]);
        values.put(MediaStore.Video.Media.HEIGHT, videoSize(file.getPath())[1]);
        Context context = RuntimeEnvironment.getApplication();
        return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Lists an audio file in MediaStore.Audio. */
    public static Uri addAudioToGallery(File file, String mimeType) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, file.getPath());
        values.put(MediaStore.Audio.Media.TITLE, file.getName().replaceFirst("\\.[^.]*$", ""));
        values.put(MediaStore.Audio.Media.MIME_TYPE, mimeType);
        values.put(MediaStore.Audio.Media.SIZE, file.length());
        values.put(MediaStore.Audio.Media.DATE_ADDED, file.lastModified() / 1000);
        values.put(MediaStore.Audio.Media.DURATION, durationMs(file.getPath()));
        Context context = RuntimeEnvironment.getApplication();
        return context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** The frame at {@code seconds}, scaled to 36x64, as RGB bytes. */
    public static byte[] frame(String path, double seconds) {
        try {
            File raw = File.createTempFile("frame", ".rgb");
            // The frame is scaled to 36x64 in rgb24, so a decoded frame is 36 * 64 * 3 = 6912
            // bytes.
            ffmpeg("-ss", String.valueOf(seconds), "-i", path, "-frames:v", "1", "-s", "36x64", "-pix_fmt", "rgb24",
                    "-f", "rawvideo", "-y", raw.getPath());
            byte[] bytes = java.nio.file.Files.readAllBytes(raw.toPath());
            raw.delete();
            return bytes;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The amplitude (0..1) of the {@code hz} tone in the file's sound, mixed to mono (Goertzel over 8 kHz samples). */
    public static double toneLevel(String path, double hz) {
        try {
            File raw = File.createTempFile("sound", ".pcm");
            // Decodes the sound to mono 16-bit little-endian PCM at 8000 Hz, matching the sample
            // rate in the coefficient below. One second gives 16000 bytes, so n = 8000 samples.
            ffmpeg("-i", path, "-vn", "-ac", "1", "-ar", "8000", "-f", "s16le", "-y", raw.getPath());
            java.nio.ByteBuffer pcm = java.nio.ByteBuffer.wrap(java.nio.file.Files.readAllBytes(raw.toPath()))
                    .order(java.nio.ByteOrder.LITTLE_ENDIAN);
            raw.delete();
            int n = pcm.remaining() / 2;
            // The Goertzel coefficient 2cos(2πf/fs). For 440 Hz that is 2cos(0.3456), about 1.882.
            double coefficient = 2 * Math.cos(2 * Math.PI * hz / 8000);
            double s1 = 0;
            double s2 = 0;
            for (int i = 0; i < n; i++) {
                double s = pcm.getShort() / 32768.0 + coefficient * s1 - s2;
                s2 = s1;
                s1 = s;
            }
            // The magnitude is scaled by 2/n, so a pure full-scale tone at hz gives about 1 and
            // silence gives 0. An empty decode returns 0 instead of dividing by zero.
            return n == 0 ? 0 : 2 * Math.sqrt(s1 * s1 + s2 * s2 - coefficient * s1 * s2) / n;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public static JSONObject probe(String path) {
        String json = run("ffprobe", "-v", "quiet", "-print_format", "json", "-show_format", "-show_streams", path);
        return JSON.parseObject(json);
    }

    public static long durationMs(String path) {
        JSONObject format = probe(path).getJSONObject("format");
        // Seconds to milliseconds, rounded, so 2.5005 s gives 2501. A probe without a format
        // section gives 0.
        return format == null ? 0 : Math.round(format.getDoubleValue("duration") * 1000);
    }

    /** {width, height} of the first video stream. */
    public static int[] videoSize(String path) {
        JSONObject video = stream(path, "video");
        return video == null ? new int[]{0, 0} : new int[]{video.getIntValue("width"), video.getIntValue("height")};
    }

    public static JSONObject stream(String path, String type) {
        JSONArray streams = probe(path).getJSONArray("streams");
        // Returns the first stream of the given codec_type, or null when the probe lists none.
        for (int i = 0; streams != null && i < streams.size(); i++) {
            if (type.equals(streams.getJSONObject(i).getString("codec_type"))) {
                return streams.getJSONObject(i);
            }
        }
        return null;
    }

    static void ffmpeg(String... args) {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-hide_banner", "-loglevel", "error"));
        command.addAll(Arrays.asList(args));
        run(command.toArray(new String[0]));
    }

    static String run(String... command) {
        try {
            // stderr is discarded, and stdout is read to its end before waitFor so the child
            // cannot block on a full pipe.
            Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String out = read(process.getInputStream());
            // A non-zero exit fails for ffmpeg but not for ffprobe, whose output is returned as it
            // is.
            if (process.waitFor() != 0 && !"ffprobe".equals(command[0])) {
                throw new AssertionError("failed: " + String.join(" ", command));
            }
            return out;
        } catch (IOException e) {
            throw new AssertionError(e);
        } catch (InterruptedException e) {
            // Restores the interrupt flag before turning the interruption into a test failure.
            Thread.currentThread().interrupt();
            throw new AssertionError(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
