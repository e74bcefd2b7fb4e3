/*
 * Plain holder for a video's path, size, rotation and duration; MediaPlayerWrapper fills it from
 * the file's metadata.
 */
package com.velvirio.pgceditor.video.record.edit.bean;

/**
 * 正在播放的视频的信息
 */
public class VideoInfo {
    public String path;
    public int rotation;
    public int width;
    public int height;
    /** 时长（毫秒） */
    public int duration;
}
