// Stands in for mobile-ffmpeg 4.x's Java layer (renamed into com.galviza.mobileffmpeg; com.arthenica:mobile-ffmpeg, not served by the registry) and runs Debian's ffmpeg/ffprobe; written from the app's callers.
package com.galviza.mobileffmpeg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs ffmpeg and ffprobe commands (the programs on the PATH, e.g. Debian's ffmpeg package) the way
 * mobile-ffmpeg's FFmpeg / FFprobe run them in-process: one command at a time, blocking, with the progress
 * lines turned into Statistics for Config's callback, and the command's output kept for getOutput().
 */
public class FfmpegExecutor {

    private static final Pattern PROGRESS = Pattern.compile("time=\\s*(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    private static final Object LOCK = new Object();
    private static Process running;
    private static volatile boolean cancelled;
    private static volatile String lastOutput = "";

    private FfmpegExecutor() {
    }

    /**
     * Runs {@code ffmpeg arguments...} and waits for it.
     *
     * @return 0 on success, 255 when cancelled, ffmpeg's exit code otherwise
     */
    public static int execute(String[] arguments) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.add("-hide_banner");
        command.add("-nostdin");
        command.addAll(Arrays.asList(arguments));
        Process process;
        synchronized (LOCK) {
            cancelled = false;
            try {
                // Runs ffmpeg as a separate process found on the PATH, not inside the app's
                // process as mobile-ffmpeg does; when the program cannot be started, execute
                // returns 1 and the start error becomes the text of getOutput().
                process = new ProcessBuilder(command).redirectErrorStream(true).start();
            } catch (IOException e) {
                lastOutput = "Could not run ffmpeg: " + e.getMessage();
                return 1;
            }
            running = process;
        }
        StringBuilder output = new StringBuilder();
        try (Reader reader = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)) {
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = reader.read()) != -1) {
                output.append((char) c);
                if (c == '\r' || c == '\n') {
                    reportProgress(line.toString());
                    line.setLength(0);
                } else {
                    line.append((char) c);
                }
            }
            reportProgress(line.toString());
            int rc = process.waitFor();
            lastOutput = output.toString();
            return cancelled ? Config.RETURN_CODE_CANCEL : rc;
        } catch (IOException e) {
            lastOutput = output.toString();
            return cancelled ? Config.RETURN_CODE_CANCEL : 1;
        } catch (InterruptedException e) {
            process.destroy();
            Thread.currentThread().interrupt();
            lastOutput = output.toString();
            return Config.RETURN_CODE_CANCEL;
        } finally {
            synchronized (LOCK) {
                if (running == process) {
                    running = null;
                }
            }
        }
    }

    private static void reportProgress(String line) {
        Matcher matcher = PROGRESS.matcher(line);
        if (matcher.find()) {
            double seconds = Integer.parseInt(matcher.group(1)) * 3600.0
                    + Integer.parseInt(matcher.group(2)) * 60.0 + Double.parseDouble(matcher.group(3));
            // Only the time is filled in, in milliseconds (time=00:01:02.50 gives 62500), unlike
            // mobile-ffmpeg's statistics, which also carry frame number, size, bitrate and speed.
            Statistics statistics = new Statistics();
            statistics.setTime((int) Math.round(seconds * 1000));
            Config.statistics(statistics);
        }
    }

    /** Stops the running command; execute() then returns 255. */
    public static void cancel() {
        synchronized (LOCK) {
            if (running != null) {
                cancelled = true;
                running.destroy();
            }
        }
    }

    /** The output (ffmpeg's log) of the last command. */
    public static String getOutput() {
        return lastOutput;
    }

    public static MediaInfo getMediaInformation(String path) {
        MediaInfo info = getMediaInfo(path, 10000);
        // A failed or timed-out probe gives an empty MediaInfo here, where mobile-ffmpeg's
        // getMediaInformation gives null.
        return info != null ? info : new MediaInfo();
    }

    /**
     * Runs ffprobe on {@code path}.
     *
     * @param timeout milliseconds to wait for ffprobe
     * @return null when ffprobe failed or timed out
     */
    public static MediaInfo getMediaInfo(String path, long timeout) {
        Process process;
        try {
            process = new ProcessBuilder("ffprobe", "-v", "quiet", "-print_format", "json",
                    "-show_format", "-show_streams", path).redirectErrorStream(false).start();
        } catch (IOException e) {
            return null;
        }
        try {
            byte[] json = readAll(process.getInputStream());
            if (!process.waitFor(Math.max(1, timeout), TimeUnit.MILLISECONDS) || process.exitValue() != 0) {
                process.destroy();
                return null;
            }
            return parse(path, new JSONObject(new String(json, StandardCharsets.UTF_8)));
        } catch (IOException | JSONException e) {
            process.destroy();
            return null;
        } catch (InterruptedException e) {
            process.destroy();
            Thread.currentThread().interrupt();
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Keeps only the format name, duration, bitrate and each stream's index, type, codec and size;
     * mobile-ffmpeg's parser also keeps tags, start time and further stream fields.
     */
    private static MediaInfo parse(String path, JSONObject root) throws JSONException {
        MediaInfo info = new MediaInfo();
        info.path = path;
        JSONObject format = root.optJSONObject("format");
        if (format != null) {
            info.format = format.optString("format_name", null);
            info.duration = Math.round(format.optDouble("duration", 0) * 1000);
            info.bitrate = format.optLong("bit_rate", 0);
        }
        JSONArray streams = root.optJSONArray("streams");
        if (streams != null) {
            for (int i = 0; i < streams.length(); i++) {
                JSONObject stream = streams.getJSONObject(i);
                StreamInfo streamInfo = new StreamInfo();
                streamInfo.index = stream.optInt("index", i);
                streamInfo.type = stream.optString("codec_type", null);
                streamInfo.codec = stream.optString("codec_name", null);
                streamInfo.width = stream.optInt("width", 0);
                streamInfo.height = stream.optInt("height", 0);
                info.streams.add(streamInfo);
            }
        }
        return info;
    }
}
