// Plain stand-in for the vskit GPU renderer's OES (video) texture drawer (GLES program; no GPU on the host): it draws nothing.
package com.galviza.renderer.gles;

/**
 * Draws an external OES texture (a decoder's frame) with a texture matrix and an MVP matrix.
 */
public class BackgroundRenderer {
    public void drawFrame(int textureId, float[] texMatrix, float[] mvpMatrix) {
    }

    public void draw(int textureId, float[] texMatrix, float[] mvpMatrix) {
        drawFrame(textureId, texMatrix, mvpMatrix);
    }

    public void release() {
    }
}
