/*
 * When run, hands the editor to ClipEditor.releaseAuxPlayer and does nothing else.
 */
package com.galviza.editor;

public final class ResetTask implements Runnable {
    public ResetTask(ClipEditor editor) {
        this.editor = editor;
    }

    public final ClipEditor editor;

    @Override
    public final void run() {
        ClipEditor.releaseAuxPlayer(editor);
    }
}
