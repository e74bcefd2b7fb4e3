/*
 * Callbacks through which the crop view reports trim progress, the output file path, failure and
 * cancellation.
 */
package com.velvirio.pgceditor.video.crop.callback;

/**
 * 视频裁剪（截取 + 变速）的进度与结果
 */
public interface VideoCropListener {
    void onStartTrim(float progress);

    void onFinishTrim(String url);

    void onFailure();

    void onCancel();
}
