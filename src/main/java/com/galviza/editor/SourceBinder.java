/*
 * Calls into the editor's video player with its media source and then into the music player with
 * the music source, each only when both objects exist.
 */
package com.galviza.editor;

import d.g.a.b.c1;

/**
 * 多音轨音频绑定
 */
public final class SourceBinder implements Runnable {
    public final ClipEditor editor;

    public SourceBinder(ClipEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void run() {
        // The music player is touched only after the video player check passes.
        if (ClipEditor.getMediaSource(this.editor) != null && ClipEditor.getPlayer(this.editor) != null) {
            ClipEditor.getPlayer(this.editor).m0(ClipEditor.getMediaSource(this.editor));
            ClipEditor.getPlayer(this.editor).i(true);
            if (ClipEditor.getMusicPlayer(this.editor) != null && ClipEditor.getMusicSource(this.editor) != null) {
                ClipEditor.getMusicPlayer(this.editor).m0(ClipEditor.getMusicSource(this.editor));
                // The call pair below runs only when the background music start time is positive;
                // a start time of 0 skips it.
                if (ClipEditor.getBgMusicStartTime(this.editor) > 0L) {
                    ClipEditor.getMusicPlayer(this.editor).u0(c1.c);
                    ClipEditor.getMusicPlayer(this.editor).o(ClipEditor.getBgMusicStartTime(this.editor));
                }
                ClipEditor.getMusicPlayer(this.editor).i(true);
            }
        }
    }
}
