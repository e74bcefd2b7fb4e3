// Stands in for mobile-ffmpeg 4.x's Java layer (renamed into com.galviza.mobileffmpeg; com.arthenica:mobile-ffmpeg, not served by the registry) and runs Debian's ffmpeg/ffprobe; written from the app's callers.
package com.galviza.mobileffmpeg.util;

import android.os.AsyncTask;

import com.galviza.mobileffmpeg.FfmpegExecutor;

/**
 * Runs one ffmpeg command in the background and hands its return code and output to the callback.
 */
public class AsyncFfmpegTask extends AsyncTask<String, Integer, Integer> {
    private final ExecuteCallback executeCallback;

    public AsyncFfmpegTask(ExecuteCallback executeCallback) {
        this.executeCallback = executeCallback;
    }

    @Override
    protected Integer doInBackground(String... arguments) {
        return FfmpegExecutor.execute(arguments);
    }

    @Override
    protected void onPostExecute(Integer returnCode) {
        if (executeCallback != null) {
            executeCallback.apply(returnCode, FfmpegExecutor.getOutput());
        }
    }
}
