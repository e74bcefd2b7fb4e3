/*
 * Plain audio item data: source URL, total length, progress and an int status.
 */
package com.velvirio.kernel.model;

import androidx.annotation.Keep;

@Keep
public class BaseAudioInfo {
    public String audioUrl;
    // 音频文件播放时长
    public int totalTime;
    // 进度
    public int currentTime;
    public int audioStatus;
}
