// Stands in for the vskit MediaCodec + GL composer (decode, render, encode, mux; no codec or GPU on the host): it composes through ffmpeg instead.
package com.galviza.composer;

/**
 * Entry point: a composition written to one file.
 */
public final class Composition {
    private Composition() {
    }

    public static Composer.ComposerBuilder create(String destinationPath) {
        return new Composer.ComposerBuilder(destinationPath);
    }
}
