// Stands in for the record flow's MediaCodec clipper (decode, draw through the GPU filter, re-encode; no codec or GPU on the host): a plain stand-in that cuts and re-encodes through ffmpeg; the filter is taken and frames pass through undrawn, as the effect engine's stand-in (ProcessSDK.c) lets them.
package com.velvirio.pgceditor.video.record.edit.mediacodec;

import com.galviza.mobileffmpeg.Config;
import com.galviza.mobileffmpeg.FfmpegExecutor;
import com.velvirio.pgceditor.video.record.constant.MagicFilterType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Cuts [start, start + duration) out of the input video into the output video.
 */
public class VideoClipper {

    public interface OnVideoCutFinishListener {
        void onFinish();

        void onProgress(float percent);
    }

    private String inputVideoPath;
    private String outputVideoPath;
    private OnVideoCutFinishListener listener;

    public void setInputVideoPath(String inputVideoPath) {
        this.inputVideoPath = inputVideoPath;
    }

    public void setOutputVideoPath(String outputVideoPath) {
        this.outputVideoPath = outputVideoPath;
    }

    /** The GPU filter to draw with; no GPU here, so frames pass through as they are. */
    public void setFilterType(MagicFilterType filterType) {
    }

    public void setOnVideoCutFinishListener(OnVideoCutFinishListener listener) {
        this.listener = listener;
    }

    /**
     * Starts clipping on a thread of its own.
     *
     * @param startPosition start, in microseconds
     * @param clipDur       duration, in microseconds
     */
    public void clipVideo(long startPosition, long clipDur) throws IOException {
        if (inputVideoPath == null || outputVideoPath == null) {
            throw new IOException("input or output video path is not set");
        }
        List<String> command = new ArrayList<>();
        command.add("-ss");
        command.add(String.format(Locale.ENGLISH, "%.3f", startPosition / 1_000_000.0));
        command.add("-t");
        command.add(String.format(Locale.ENGLISH, "%.3f", clipDur / 1_000_000.0));
        command.add("-i");
        command.add(inputVideoPath);
        command.add("-c:v");
        command.add("libx264");
        command.add("-preset");
        command.add("ultrafast");
        command.add("-pix_fmt");
        command.add("yuv420p");
        command.add("-c:a");
        command.add("aac");
        command.add("-y");
        command.add(outputVideoPath);
        final double totalMs = Math.max(1, clipDur / 1000.0);
        new Thread(() -> {
            Config.resetStatistics();
            Config.enableStatisticsCallback(statistics -> {
                if (listener != null) {
                    listener.onProgress((float) Math.min(1.0, statistics.getTime() / totalMs));
                }
            });
            int rc = FfmpegExecutor.execute(command.toArray(new String[0]));
            Config.enableStatisticsCallback(null);
            if (rc == 0 && listener != null) {
                listener.onFinish();
            }
        }, "video-clipper").start();
    }
}
