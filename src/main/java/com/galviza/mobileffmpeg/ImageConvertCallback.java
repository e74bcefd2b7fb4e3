/*
 * Second stage of extractFrame. When extracting the bitmap succeeds, it encodes that bitmap into a
 * clip of durationMs through imageToVideo, then deletes the bitmap and passes imageToVideo's
 * result to the outer callback. If extraction fails, it reports -1 and deletes nothing.
 */
package com.galviza.mobileffmpeg;

import com.galviza.mobileffmpeg.util.ExecuteCallback;

public final class ImageConvertCallback implements ExecuteCallback {
    private final String bmpPath;
    private final long durationMs;
    private final int frameRate;
    private final String outputPath;
    private final StatisticsCallback statisticsCallback;
    private final ExecuteCallback callback;

    public ImageConvertCallback(String bmpPath, long durationMs, String outputPath, StatisticsCallback cb, ExecuteCallback outerCallback) {
        this.bmpPath = bmpPath;
        this.durationMs = durationMs;
        // Fixed at 15 frames per second; the constructor offers no way to change it.
        frameRate = 15;
        this.outputPath = outputPath;
        statisticsCallback = cb;
        callback = outerCallback;
    }

    @Override
    public void apply(int rc, String message) {
        if (rc == 0) {
            FfmpegCommands.imageToVideo(bmpPath, durationMs, frameRate, outputPath,
                    statisticsCallback,
                    new ExecuteCallback() {
                        @Override
                        public void apply(int rc, String message) {
                            // The bitmap is removed whether the encode succeeded or failed.
                            FfmpegCommands.deleteFile(bmpPath);
                            callback.apply(rc, message);
                        }
                    });
        } else {
            // Any nonzero code from the extraction step is replaced by -1 with a fixed message.
            callback.apply(-1, "convert image failed");
        }
    }
}
