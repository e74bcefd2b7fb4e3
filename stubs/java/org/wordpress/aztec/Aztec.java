// Stands in for Aztec (org.wordpress.aztec, the AztecEditor-Android fork the app was built on, not served by the registry); written from the app's callers.
package org.wordpress.aztec;

import org.wordpress.aztec.source.SourceViewEditText;
import org.wordpress.aztec.toolbar.AztecToolbar;
import org.wordpress.aztec.toolbar.IAztecToolbarClickListener;

/**
 * Wires the visual editor, the HTML source view and the toolbar together.
 */
public class Aztec {
    private final AztecText visualEditor;

    private Aztec(AztecText visualEditor, SourceViewEditText sourceEditor, AztecToolbar toolbar,
                  IAztecToolbarClickListener toolbarClickListener) {
        this.visualEditor = visualEditor;
        toolbar.setEditor(visualEditor, sourceEditor);
        toolbar.setToolbarListener(toolbarClickListener);
    }

    public static Aztec with(AztecText visualEditor, SourceViewEditText sourceEditor, AztecToolbar toolbar,
                             IAztecToolbarClickListener toolbarClickListener) {
        return new Aztec(visualEditor, sourceEditor, toolbar, toolbarClickListener);
    }

    public AztecText getVisualEditor() {
        return visualEditor;
    }

    public Aztec setImageGetter(Html.ImageGetter imageGetter) {
        visualEditor.setImageGetter(imageGetter);
        return this;
    }

    public Aztec setVideoThumbnailGetter(Html.VideoThumbnailGetter videoThumbnailGetter) {
        visualEditor.setVideoThumbnailGetter(videoThumbnailGetter);
        return this;
    }

    public Aztec setHistoryListener(IHistoryListener historyListener) {
        visualEditor.setHistoryListener(historyListener);
        return this;
    }

    public Aztec setOnImageTappedListener(AztecText.OnImageTappedListener listener) {
        visualEditor.setOnImageTappedListener(listener);
        return this;
    }

    public Aztec setOnVideoTappedListener(AztecText.OnVideoTappedListener listener) {
        visualEditor.setOnVideoTappedListener(listener);
        return this;
    }

    public Aztec setOnMediaDeletedListener(AztecText.OnMediaDeletedListener listener) {
        visualEditor.setOnMediaDeletedListener(listener);
        return this;
    }
}
