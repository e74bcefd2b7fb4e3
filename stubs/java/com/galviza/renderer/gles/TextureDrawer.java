// Plain stand-in for the vskit GPU renderer's 2D-texture drawer (GLES program; no GPU on the host): it draws nothing.
package com.galviza.renderer.gles;

/**
 * Draws a 2D texture with a texture matrix and an MVP matrix onto the current surface.
 */
public class TextureDrawer {
    public void drawFrame(int textureId, float[] texMatrix, float[] mvpMatrix) {
    }

    public void draw(int textureId, float[] texMatrix, float[] mvpMatrix) {
        drawFrame(textureId, texMatrix, mvpMatrix);
    }

    public void release() {
    }
}
