// Stands in for the record flow's MediaCodec clipper (decode, draw through the GPU filter, re-encode; no codec or GPU on the host): it cuts and re-encodes through ffmpeg, with an ffmpeg colour filter close to the chosen one.
package com.velvirio.pgceditor.video.record.edit.mediacodec;

import com.galviza.mobileffmpeg.Config;
import com.galviza.mobileffmpeg.FfmpegExecutor;
import com.velvirio.pgceditor.video.record.constant.MagicFilterType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Cuts [start, start + duration) out of the input video into the output video, drawn with a filter.
 */
public class VideoClipper {

    public interface OnVideoCutFinishListener {
        void onFinish();

        void onProgress(float percent);
    }

    private String inputVideoPath;
    private String outputVideoPath;
    private MagicFilterType filterType = MagicFilterType.NONE;
    private OnVideoCutFinishListener listener;

    public void setInputVideoPath(String inputVideoPath) {
        this.inputVideoPath = inputVideoPath;
    }

    public void setOutputVideoPath(String outputVideoPath) {
        this.outputVideoPath = outputVideoPath;
    }

    public void setFilterType(MagicFilterType filterType) {
        this.filterType = filterType == null ? MagicFilterType.NONE : filterType;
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
        String filter = filter(filterType);
        if (filter != null) {
            command.add("-vf");
            command.add(filter);
        }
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

    private static String filter(MagicFilterType type) {
        switch (type) {
            case WARM:
                return "colorbalance=rs=0.15:gs=0.05:bs=-0.1";
            case COOL:
                return "colorbalance=rs=-0.1:bs=0.15";
            case INKWELL:
                return "hue=s=0";
            case ANTIQUE:
                return "colorchannelmixer=.393:.769:.189:0:.349:.686:.168:0:.272:.534:.131";
            case BRANNAN:
                return "eq=contrast=1.3:saturation=0.8";
            case N1977:
                return "colorbalance=rs=0.1:bs=0.05,eq=saturation=1.1";
            case FREUD:
                return "eq=brightness=0.05:saturation=0.7";
            case HEFE:
                return "eq=contrast=1.2:saturation=1.3";
            case HUDSON:
                return "colorbalance=bs=0.1,eq=brightness=0.05";
            case NASHVILLE:
                return "colorbalance=rs=0.1:bs=-0.05,eq=brightness=0.05";
            case NONE:
            default:
                return null;
        }
    }
}
