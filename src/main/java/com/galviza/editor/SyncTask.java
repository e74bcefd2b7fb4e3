/*
 * When run, hands the editor to ClipEditor.releaseMusicPlayer and does nothing else.
 */
package com.galviza.editor;

public final class SyncTask implements Runnable {
    public final ClipEditor editor;

    public SyncTask(ClipEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void run() {
        ClipEditor.releaseMusicPlayer(this.editor);
    }
}
