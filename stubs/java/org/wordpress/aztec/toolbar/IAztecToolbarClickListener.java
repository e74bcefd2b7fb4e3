// Stands in for Aztec (org.wordpress.aztec, the AztecEditor-Android fork the app was built on, not served by the registry); written from the app's callers.
package org.wordpress.aztec.toolbar;

import androidx.annotation.NonNull;

import org.wordpress.aztec.ITextFormat;

/**
 * The toolbar's buttons, as this fork of Aztec has them (camera, gallery, video, link, undo, redo, close).
 */
public interface IAztecToolbarClickListener {
    void onToolbarCameraButtonClicked();

    void onToolbarGalleryButtonClicked();

    void onToolbarVideoButtonClicked();

    void onToolbarLinkButtonClicked();

    void onToolbarUndoButtonClicked();

    void onToolbarRedoButtonClicked();

    void onToolbarExpandButtonClicked();

    void onToolbarCollapseButtonClicked();

    void onToolbarCloseButtonClicked();

    void onToolbarFormatButtonClicked(@NonNull ITextFormat format, boolean isKeyboardShortcut);
}
