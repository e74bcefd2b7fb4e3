// Plain stand-in for the vskit GPU renderer's texture factory (glGenTextures; no GPU on the host): it hands out texture names.
package com.galviza.renderer.gles.helper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Creates GL texture names: OES textures for decoder output, 2D textures for effects.
 */
public final class GlTextureFactory {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private GlTextureFactory() {
    }

    public static int createTexture() {
        return NEXT_ID.getAndIncrement();
    }

    public static int createOesTexture() {
        return NEXT_ID.getAndIncrement();
    }
}
