// Stands in for Aztec (org.wordpress.aztec, the AztecEditor-Android fork the app was built on, not served by the registry); written from the app's callers.
package org.wordpress.aztec;

/**
 * Told when the editor's undo history changes or is walked.
 */
public interface IHistoryListener {
    void onRedoEnabled();

    void onUndoEnabled();

    void onUndo();

    void onRedo();
}
