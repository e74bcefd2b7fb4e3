/*
 * Copies the editor player's current window index and position into the editor's stored play index
 * and offset.
 */
package com.galviza.editor;

/**
 * 定时更新播放窗口下标
 */
public final class WindowPositionUpdater implements Runnable {
    public WindowPositionUpdater(ClipEditor editor) {
        this.editor = editor;
    }

    public final ClipEditor editor;

    @Override
    public final void run() {
        // Without a player the stored index and offset keep their previous values.
        if (ClipEditor.getPlayer(this.editor) != null) {
            ClipEditor.setPlayIndex(this.editor, ClipEditor.getPlayer(this.editor).getCurrentWindowIndex());
            ClipEditor.setPlayOffset(this.editor, ClipEditor.getPlayer(this.editor).getCurrentPosition());
        }
    }
}
