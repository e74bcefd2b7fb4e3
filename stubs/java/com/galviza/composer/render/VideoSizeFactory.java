// Stands in for the vskit MediaCodec + GL composer (decode, render, encode, mux; no codec or GPU on the host): it composes through ffmpeg instead.
package com.galviza.composer.render;

public final class VideoSizeFactory {
    private VideoSizeFactory() {
    }

    public static VideoSize of(int width, int height) {
        return new VideoSize(width, height);
    }
}
