/*
 * Refreshes the editor's current window and then re-posts itself on the editor's player handler,
 * so a single post keeps it repeating about every 30 ms.
 */
package com.galviza.editor;

/**
 * 定时更新时间
 */
public final class ProgressUpdater implements Runnable {
    public final ClipEditor editor;

    public ProgressUpdater(ClipEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void run() {
        ClipEditor.updateCurrentWindow(this.editor);
        // Re-posting happens after the update, so the 30 ms gap is measured from the end of each
        // run.
        ClipEditor.getPlayerHandler(this.editor).postDelayed(this, 30L);
    }
}
