// Stands in for the vskit MediaCodec + GL composer (decode, render, encode, mux; no codec or GPU on the host): it composes through ffmpeg instead.
package com.galviza.composer.render;

/**
 * Size of the render target; -1 means the output size.
 */
public class RenderOptions {
    public final int width;
    public final int height;

    private RenderOptions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static RenderOptionsBuilder builder() {
        return new RenderOptionsBuilder();
    }

    public static class RenderOptionsBuilder {
        public int width = -1;
        public int height = -1;

        public RenderOptions build() {
            return new RenderOptions(width, height);
        }
    }
}
