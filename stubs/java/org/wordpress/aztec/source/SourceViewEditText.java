// Stands in for Aztec (org.wordpress.aztec, the AztecEditor-Android fork the app was built on, not served by the registry); written from the app's callers.
package org.wordpress.aztec.source;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The HTML source view of the editor: plain text holding the article's HTML.
 */
public class SourceViewEditText extends AppCompatEditText {
    private boolean calypsoMode = true;

    public SourceViewEditText(Context context) {
        super(context);
    }

    public SourceViewEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SourceViewEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Calypso mode (WordPress's paragraph handling) is not reproduced; the flag is kept. */
    public void setCalypsoMode(boolean isCompatibleWithCalypso) {
        calypsoMode = isCompatibleWithCalypso;
    }
}
