/*
 * Runnable that tears down a filter renderer's state: its processor, two GL texture names, two
 * helper renderers, and the view's second SurfaceTexture and Surface. Each optional resource is
 * released only when present, and its field is then cleared, so a second run skips what is already
 * gone. GLES20 calls act on the GL context current on the calling thread, so run() needs that
 * context current.
 */
package com.galviza.view;

import android.opengl.GLES20;

public final class ReleaseGlResourcesTask implements Runnable {

    /**
     * Renderer whose fields are released; its view holds the second SurfaceTexture and Surface.
     */
    public final VskitFilterDoubleGLSurfaceView.Renderer renderer;

    public ReleaseGlResourcesTask(VskitFilterDoubleGLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        // The processor is uninitialized first, with no presence check, unlike every step after
        // it.
        VskitFilterDoubleGLSurfaceView.Renderer.getProcessor(renderer).unInitialize();
        // Zero is the GL name meaning "no texture", so it marks an unset or already deleted
        // texture.
        if (VskitFilterDoubleGLSurfaceView.Renderer.getFirstTextureId(renderer) != 0) {
            GLES20.glDeleteTextures(1, new int[]{VskitFilterDoubleGLSurfaceView.Renderer.getFirstTextureId(renderer)}, 0);
            VskitFilterDoubleGLSurfaceView.Renderer.clearFirstTextureId(renderer);
        }
        if (VskitFilterDoubleGLSurfaceView.Renderer.getTextureRenderer(renderer) != null) {
            VskitFilterDoubleGLSurfaceView.Renderer.getTextureRenderer(renderer).release();
            VskitFilterDoubleGLSurfaceView.Renderer.clearTextureRenderer(renderer);
        }

        if (VskitFilterDoubleGLSurfaceView.Renderer.getBackgroundRenderer(renderer) != null) {
            VskitFilterDoubleGLSurfaceView.Renderer.getBackgroundRenderer(renderer).release();
            VskitFilterDoubleGLSurfaceView.Renderer.clearBackgroundRenderer(renderer);
        }

        // These two objects are fields of the view, reached through renderer.getView().
        if (VskitFilterDoubleGLSurfaceView.getSecondSurfaceTexture(renderer.getView()) != null) {
            VskitFilterDoubleGLSurfaceView.getSecondSurfaceTexture(renderer.getView()).release();
            VskitFilterDoubleGLSurfaceView.setSecondSurfaceTexture(renderer.getView(), null);
        }

        if (VskitFilterDoubleGLSurfaceView.getSecondSurface(renderer.getView()) != null) {
            VskitFilterDoubleGLSurfaceView.getSecondSurface(renderer.getView()).release();
            VskitFilterDoubleGLSurfaceView.clearSecondSurface(renderer.getView());
        }

        // Same zero check as the first texture; after clearing, a repeated run deletes nothing.
        if (VskitFilterDoubleGLSurfaceView.Renderer.getSecondTextureId(renderer) != 0) {
            GLES20.glDeleteTextures(1, new int[]{VskitFilterDoubleGLSurfaceView.Renderer.getSecondTextureId(renderer)}, 0);
            VskitFilterDoubleGLSurfaceView.Renderer.clearSecondTextureId(renderer);
        }

    }
}
