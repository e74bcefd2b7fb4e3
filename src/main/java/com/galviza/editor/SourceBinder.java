package com.galviza.editor;

import com.google.android.exoplayer2.SeekParameters;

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
        if (ClipEditor.getMediaSource(this.editor) != null && ClipEditor.getPlayer(this.editor) != null) {
            ClipEditor.getPlayer(this.editor).prepare(ClipEditor.getMediaSource(this.editor));
            ClipEditor.getPlayer(this.editor).setPlayWhenReady(true);
            if (ClipEditor.getMusicPlayer(this.editor) != null && ClipEditor.getMusicSource(this.editor) != null) {
                ClipEditor.getMusicPlayer(this.editor).prepare(ClipEditor.getMusicSource(this.editor));
                if (ClipEditor.getBgMusicStartTime(this.editor) > 0L) {
                    ClipEditor.getMusicPlayer(this.editor).setSeekParameters(SeekParameters.EXACT);
                    ClipEditor.getMusicPlayer(this.editor).seekTo(ClipEditor.getBgMusicStartTime(this.editor));
                }
                ClipEditor.getMusicPlayer(this.editor).setPlayWhenReady(true);
            }
        }
    }
}
