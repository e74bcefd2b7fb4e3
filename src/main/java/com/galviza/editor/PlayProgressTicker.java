/*
 * Ticks the editor's playback clock: each run copies the player's clip index and position into the
 * editor, then reports the derived play time and the maximum duration while playing.
 */
package com.galviza.editor;

import android.os.Handler;

/**
 * 播放线程上每 30ms 更新一次播放位置，并通知播放进度
 */
public final class PlayProgressTicker implements Runnable {
    public final VskitEditor editor;

    public PlayProgressTicker(VskitEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void run() {
        ClipPlaybackManager player = VskitEditor.getPlayer(editor);
        // Until the player, its rendering slot and the prepared flag are all ready, nothing is
        // updated, but the task still reposts itself.
        if (player != null && player.players != null && player.players[player.renderIndex] != null
                && VskitEditor.getPreparedFlag(editor).get()) {
            VskitEditor.setCurrentWindow(editor, player.getCurrentIndex());
            VskitEditor.setPlayPosition(editor, player.getPosition());
            long time = VskitEditor.setCurrentPlayTime(editor, VskitEditor.getComputedPlayPosition(editor));
            if (player.playing) {
                VskitEditor.getInternalListener(editor).onPlayProgress(time, VskitEditor.getMaxPlayDuration(editor));
            }
        }
        // A null handler ends the loop.
        Handler handler = VskitEditor.getHandler(editor);
        if (handler != null) {
            handler.postDelayed(this, 30L);
        }
    }
}
