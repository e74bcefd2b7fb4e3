// Stands in for the vskit MediaCodec + GL composer (decode, render, encode, mux; no codec or GPU on the host): it composes through ffmpeg instead.
package com.galviza.composer.media;

/**
 * A frame the composer is at: whether it carries sound.
 */
public class FrameInfo {
    private final boolean silent;

    public FrameInfo(boolean silent) {
        this.silent = silent;
    }

    public boolean isSilent() {
        return silent;
    }
}
