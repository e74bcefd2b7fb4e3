// Stands in for the vskit MediaCodec + GL composer (decode, render, encode, mux; no codec or GPU on the host): it composes through ffmpeg instead.
package com.galviza.composer.source;

import com.galviza.filter.VideoFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * One clip of the timeline: the part [startTime, startTime + duration) of a file (ms), placed at timelineStart,
 * drawn over a background (image, blurred copy of itself, or colour) with its scale, rotation and centre.
 */
public class MediaSource {
    public final String path;
    public final long startTime;
    public final long duration;
    public final long timelineStart;
    public final String colorBitmap;
    public final List<VideoFilter> filters;

    public String backgroundBitmap;
    public boolean blurBackground;
    public String animBackground;
    public float playSpeed = 1.0f;
    public int backgroundWidth;
    public int backgroundHeight;
    public float scale = 1.0f;
    public float rotation;
    /** Centre of the clip in the background, as fractions of its width and height. */
    public float translateX = 0.5f;
    public float translateY = 0.5f;

    public MediaSource(String path) {
        this(path, 0, -1, 0, null, new ArrayList<>());
    }

    public MediaSource(String path, long startTime, long duration, long timelineStart, String colorBitmap, List<VideoFilter> filters) {
        this.path = path;
        this.startTime = startTime;
        this.duration = duration;
        this.timelineStart = timelineStart;
        this.colorBitmap = colorBitmap;
        this.filters = filters;
    }

    public void translate(float x, float y) {
        translateX = x;
        translateY = y;
    }
}
