/*
 * Declares a frame-processing lifecycle: initialize, setSurfaceSize, several draw overloads that
 * take texture ids and timestamps and return an int, and unInitialize.
 */
package com.galviza.filter;

public interface VideoProcessor {
    void initialize();

    int draw(int tex, long timestameUs);

    int draw(int tex, int texType, long timestameUs);

    void setSurfaceSize(int w, int h);

    int draw(int texIn, int texOut, int texW, int texH, int texType, int frameIndex, long timestampUs);

    void unInitialize();
}
