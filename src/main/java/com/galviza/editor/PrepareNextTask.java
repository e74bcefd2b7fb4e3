/*
 * When run, hands the editor to ClipEditor.releasePlayer and does nothing else.
 */
package com.galviza.editor;

public final class PrepareNextTask implements Runnable {
    public final ClipEditor editor;

    public PrepareNextTask(ClipEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void run() {
        ClipEditor.releasePlayer(this.editor);
    }
}
