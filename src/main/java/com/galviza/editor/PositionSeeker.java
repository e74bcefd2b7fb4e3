/*
 * Runs ClipEditor.initPlayer with the editor's current media source when posted to a thread or
 * handler.
 */
package com.galviza.editor;

public final class PositionSeeker implements Runnable {
    public final ClipEditor editor;

    public PositionSeeker(ClipEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void run() {
        ClipEditor.initPlayer(this.editor, ClipEditor.getMediaSource(this.editor));
    }
}
