/*
 * Forwards each reported video size to the editor's surface view so it can size its output.
 */
package com.galviza.editor;

import d.g.a.b.x1.t;

public final class VideoSizeListener implements t {
    public VideoSizeListener(ClipEditor editor) {
        this.editor = editor;
    }

    public final ClipEditor editor;

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public final void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelRatio) {
        // Sizes of zero or below are ignored, as is a call that comes before the surface view
        // exists.
        if (ClipEditor.getSurfaceView(this.editor) != null && width > 0 && height > 0) {
            ClipEditor.getSurfaceView(this.editor).setVideoSize(width, height);
        }
    }

    @Override
    public final void onRenderedFirstFrame() {
    }
}
