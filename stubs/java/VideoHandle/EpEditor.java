// Stands in for EpMedia (VideoHandle.*, com.github.yangjie10930:EpMedia, not served by the registry) and runs Debian's ffmpeg/ffprobe; written from the app's callers.
package VideoHandle;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Video edits done by ffmpeg (the program on the PATH, e.g. Debian's ffmpeg package). Each call builds an
 * ffmpeg command, runs it on a new background thread and reports progress (0..1, from ffmpeg's time= lines
 * against the expected duration), then success or failure, to the listener on that thread.
 */
public class EpEditor {

    /** Which streams changePTS changes the speed of. */
    public enum PTS {
        VIDEO, AUDIO, ALL
    }

    /** Where and how the result is written. bitRate is in Mbit/s; 0 leaves a setting to ffmpeg. */
    public static class OutputOption {
        public String outPath;
        public int frameRate = 0;
        public int bitRate = 0;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }
    }

    private static final Pattern TIME = Pattern.compile("time=\\s*(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    private EpEditor() {
    }

    /** Clips, rotates and draws pictures on {@code epVideo} as it says, into the output. */
    public static void exec(final EpVideo epVideo, final OutputOption outputOption, final OnEditorListener listener) {
        List<String> cmd = new ArrayList<>();
        if (epVideo.isClip()) {
            cmd.add("-ss");
            cmd.add(seconds(epVideo.getClipStart()));
            cmd.add("-t");
            cmd.add(seconds(epVideo.getClipDuration()));
        }
        cmd.add("-i");
        cmd.add(epVideo.getVideoPath());
        for (EpDraw draw : epVideo.getEpDraws()) {
            if (draw.isAnimation()) {
                cmd.add("-ignore_loop");
                cmd.add("0");
            }
            cmd.add("-i");
            cmd.add(draw.getPicPath());
        }
        StringBuilder filter = new StringBuilder();
        String last = "0:v";
        String rotate = rotationFilter(epVideo.getRotation(), epVideo.isFlip());
        if (rotate != null) {
            filter.append('[').append(last).append(']').append(rotate).append("[r]");
            last = "r";
        }
        List<EpDraw> draws = epVideo.getEpDraws();
        for (int i = 0; i < draws.size(); i++) {
            EpDraw draw = draws.get(i);
            if (filter.length() > 0) {
                filter.append(';');
            }
            filter.append(String.format(Locale.ENGLISH, "[%d:v]scale=%d:%d[p%d];[%s][p%d]overlay=%d:%d%s[o%d]",
                    i + 1, Math.round(draw.getPicWidth()), Math.round(draw.getPicHeight()), i, last, i,
                    draw.getPicX(), draw.getPicY(), draw.isAnimation() ? ":shortest=1" : "", i));
            last = "o" + i;
        }
        if (filter.length() > 0) {
            cmd.add("-filter_complex");
            cmd.add(filter.toString());
            cmd.add("-map");
            cmd.add("[" + last + "]");
            cmd.add("-map");
            cmd.add("0:a?");
            cmd.add("-c:v");
            cmd.add("libx264");
            cmd.add("-preset");
            cmd.add("superfast");
            cmd.add("-pix_fmt");
            cmd.add("yuv420p");
        }
        addOutputOptions(cmd, outputOption);
        final long durationUs = epVideo.isClip()
                ? (long) (epVideo.getClipDuration() * 1000000L) : probeDurationUs(epVideo.getVideoPath());
        run(cmd, durationUs, listener);
    }

    /** Joins the videos one after the other without re-encoding (ffmpeg's concat demuxer). */
    public static void mergeByLc(Context context, List<EpVideo> epVideos, OutputOption outputOption,
                                 OnEditorListener listener) {
        long durationUs = 0;
        File list;
        try {
            list = File.createTempFile("epmedia-concat", ".txt", context.getCacheDir());
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(list), StandardCharsets.UTF_8)) {
                for (EpVideo video : epVideos) {
                    writer.write("file '" + video.getVideoPath().replace("'", "'\\''") + "'\n");
                    durationUs += Math.max(0, probeDurationUs(video.getVideoPath()));
                }
            }
        } catch (IOException e) {
            listener.onFailure();
            return;
        }
        List<String> cmd = new ArrayList<>(Arrays.asList("-f", "concat", "-safe", "0", "-i", list.getAbsolutePath(),
                "-c", "copy"));
        cmd.add(outputOption.outPath);
        list.deleteOnExit();
        run(cmd, durationUs, listener);
    }

    /** Mixes the audio file into the video's sound, each at its volume. */
    public static void music(String videoin, String audioin, String output, float videoVolume, float audioVolume,
                             OnEditorListener listener) {
        boolean videoHasAudio = probeHasAudio(videoin);
        String filter = videoHasAudio
                ? String.format(Locale.ENGLISH,
                "[0:a]volume=%f[a0];[1:a]volume=%f[a1];[a0][a1]amix=inputs=2:duration=first[a]",
                videoVolume, audioVolume)
                : String.format(Locale.ENGLISH, "[1:a]volume=%f[a]", audioVolume);
        List<String> cmd = new ArrayList<>(Arrays.asList("-i", videoin, "-i", audioin,
                "-filter_complex", filter, "-map", "0:v", "-map", "[a]", "-c:v", "copy", "-c:a", "aac",
                "-shortest", output));
        run(cmd, probeDurationUs(videoin), listener);
    }

    /** Plays the video {@code times} times as fast (video, audio or both). */
    public static void changePTS(String videoin, String out, float times, PTS pts, OnEditorListener listener) {
        boolean hasAudio = probeHasAudio(videoin);
        List<String> cmd = new ArrayList<>(Arrays.asList("-i", videoin));
        List<String> filters = new ArrayList<>();
        List<String> maps = new ArrayList<>();
        if (pts != PTS.AUDIO) {
            filters.add(String.format(Locale.ENGLISH, "[0:v]setpts=PTS/%f[v]", times));
            maps.add("[v]");
        } else {
            maps.add("0:v");
        }
        if (hasAudio) {
            if (pts != PTS.VIDEO) {
                filters.add("[0:a]" + atempo(times) + "[a]");
                maps.add("[a]");
            }
        }
        if (!filters.isEmpty()) {
            cmd.add("-filter_complex");
            cmd.add(join(filters, ";"));
        }
        for (String map : maps) {
            cmd.add("-map");
            cmd.add(map);
        }
        if (pts == PTS.VIDEO) {
            cmd.add("-an");
        }
        cmd.add(out);
        long durationUs = probeDurationUs(videoin);
        run(cmd, durationUs > 0 ? (long) (durationUs / times) : durationUs, listener);
    }

    /**
     * Runs an ffmpeg command given as one string of space-separated arguments.
     *
     * @param duration the output's expected duration in microseconds, for the progress
     */
    public static void execCmd(String cmd, long duration, OnEditorListener listener) {
        List<String> args = new ArrayList<>();
        for (String part : cmd.trim().split("\\s+")) {
            if (!part.isEmpty()) {
                args.add(part);
            }
        }
        run(args, duration, listener);
    }

    // ------------------------------------------------------------------ ffmpeg

    private static void addOutputOptions(List<String> cmd, OutputOption option) {
        if (option.frameRate > 0) {
            cmd.add("-r");
            cmd.add(String.valueOf(option.frameRate));
        }
        if (option.bitRate > 0) {
            cmd.add("-b:v");
            cmd.add(option.bitRate + "M");
        }
        cmd.add(option.outPath);
    }

    private static String rotationFilter(int rotation, boolean flip) {
        String filter;
        switch (((rotation % 360) + 360) % 360) {
            case 90:
                filter = "transpose=1";
                break;
            case 180:
                filter = "transpose=1,transpose=1";
                break;
            case 270:
                filter = "transpose=2";
                break;
            default:
                filter = null;
                break;
        }
        if (flip) {
            filter = filter == null ? "hflip" : filter + ",hflip";
        }
        return filter;
    }

    private static String atempo(float times) {
        List<String> parts = new ArrayList<>();
        float rest = times;
        while (rest > 2f) {
            parts.add("atempo=2.0");
            rest /= 2f;
        }
        while (rest < 0.5f) {
            parts.add("atempo=0.5");
            rest /= 0.5f;
        }
        parts.add(String.format(Locale.ENGLISH, "atempo=%f", rest));
        return join(parts, ",");
    }

    private static String join(List<String> parts, String separator) {
        StringBuilder out = new StringBuilder();
        for (String part : parts) {
            if (out.length() > 0) {
                out.append(separator);
            }
            out.append(part);
        }
        return out.toString();
    }

    private static String seconds(float value) {
        return String.format(Locale.ENGLISH, "%.3f", value);
    }

    private static void run(final List<String> args, final long durationUs, final OnEditorListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = runFfmpeg(args, durationUs, listener);
                if (ok) {
                    listener.onProgress(1f);
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            }
        }, "EpEditor").start();
    }

    private static boolean runFfmpeg(List<String> args, long durationUs, OnEditorListener listener) {
        // Starts the ffmpeg program found on the PATH as a child process, with -hide_banner,
        // -nostdin and -y put before the caller's arguments. EpMedia instead runs the ffmpeg build
        // it bundles, through native code inside the app's own process. Here a missing program
        // ends in an IOException, and so in onFailure, and the exit code alone decides success.
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-hide_banner", "-nostdin", "-y"));
        command.addAll(args);
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            try (Reader reader = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)) {
                StringBuilder line = new StringBuilder();
                int c;
                while ((c = reader.read()) != -1) {
                    if (c == '\r' || c == '\n') {
                        reportProgress(line, durationUs, listener);
                        line.setLength(0);
                    } else {
                        line.append((char) c);
                    }
                }
            }
            return process.waitFor() == 0;
        } catch (IOException e) {
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    private static void reportProgress(CharSequence line, long durationUs, OnEditorListener listener) {
        if (durationUs <= 0) {
            return;
        }
        Matcher matcher = TIME.matcher(line);
        if (matcher.find()) {
            double seconds = Integer.parseInt(matcher.group(1)) * 3600.0
                    + Integer.parseInt(matcher.group(2)) * 60.0 + Double.parseDouble(matcher.group(3));
            float progress = (float) Math.min(1.0, seconds * 1000000.0 / durationUs);
            listener.onProgress(progress);
        }
    }

    private static long probeDurationUs(String path) {
        String value = probe(path, "format=duration");
        try {
            return value != null ? (long) (Double.parseDouble(value.trim()) * 1000000L) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static boolean probeHasAudio(String path) {
        String value = probe(path, "stream=codec_type");
        return value != null && value.contains("audio");
    }

    private static String probe(String path, String entries) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "quiet", "-show_entries", entries,
                    "-of", "default=noprint_wrappers=1:nokey=1", path).redirectErrorStream(false).start();
            StringBuilder out = new StringBuilder();
            try (Reader reader = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)) {
                char[] buffer = new char[1024];
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    out.append(buffer, 0, n);
                }
            }
            if (!process.waitFor(10, TimeUnit.SECONDS) || process.exitValue() != 0) {
                process.destroy();
                return null;
            }
            return out.toString();
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
