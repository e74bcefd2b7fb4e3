// Stands in for ExoPlayer 2.11 (com.google.android.exoplayer:exoplayer-core/-ui, not served by the registry); written from the app's callers.
package com.google.android.exoplayer2;

/**
 * What is known about the video being rendered.
 */
public final class Format {
    public static final int NO_VALUE = -1;

    public final int width;
    public final int height;
    public final float frameRate;
    public final int rotationDegrees;

    public Format(int width, int height, float frameRate, int rotationDegrees) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.rotationDegrees = rotationDegrees;
    }
}
