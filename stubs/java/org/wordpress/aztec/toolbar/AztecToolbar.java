// Stands in for Aztec (org.wordpress.aztec, the AztecEditor-Android fork the app was built on, not served by the registry); written from the app's callers.
package org.wordpress.aztec.toolbar;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.wordpress.aztec.AztecText;
import org.wordpress.aztec.AztecTextFormat;
import org.wordpress.aztec.ITextFormat;
import org.wordpress.aztec.source.SourceViewEditText;

/**
 * A row of buttons: format buttons (bold, italic, underline, strikethrough, shown when expanded) that format
 * the editor's selection, and media, link, undo, redo and close buttons that go to the listener.
 */
public class AztecToolbar extends LinearLayout {
    private AztecText editor;
    private IAztecToolbarClickListener listener;
    private final LinearLayout formatButtons;
    private final TextView expandButton;
    private final TextView undoButton;
    private final TextView redoButton;
    private boolean expanded;

    public AztecToolbar(Context context) {
        this(context, null);
    }

    public AztecToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AztecToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        addButton(this, "\u2715", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onToolbarCloseButtonClicked();
                }
            }
        });
        addButton(this, "Camera", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onToolbarCameraButtonClicked();
                }
            }
        });
        addButton(this, "Gallery", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onToolbarGalleryButtonClicked();
                }
            }
        });
        addButton(this, "Video", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onToolbarVideoButtonClicked();
                }
            }
        });
        addButton(this, "Link", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onToolbarLinkButtonClicked();
                }
            }
        });
        undoButton = addButton(this, "\u21B6", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onToolbarUndoButtonClicked();
                }
            }
        });
        redoButton = addButton(this, "\u21B7", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onToolbarRedoButtonClicked();
                }
            }
        });
        undoButton.setEnabled(false);
        redoButton.setEnabled(false);
        expandButton = addButton(this, "Aa", new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpanded(!expanded);
            }
        });
        formatButtons = new LinearLayout(context);
        formatButtons.setOrientation(HORIZONTAL);
        formatButtons.setVisibility(GONE);
        addView(formatButtons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addFormatButton("B", Typeface.BOLD, AztecTextFormat.FORMAT_BOLD);
        addFormatButton("I", Typeface.ITALIC, AztecTextFormat.FORMAT_ITALIC);
        addFormatButton("U", Typeface.NORMAL, AztecTextFormat.FORMAT_UNDERLINE);
        addFormatButton("S", Typeface.NORMAL, AztecTextFormat.FORMAT_STRIKETHROUGH);
    }

    private TextView addButton(LinearLayout parent, String label, OnClickListener onClick) {
        TextView button = new TextView(getContext());
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setText(label);
        button.setOnClickListener(onClick);
        parent.addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    /**
     * Format buttons here only toggle the format and tell the listener; they are never highlighted
     * to match the formatting at the cursor, unlike Aztec, whose toolbar updates its button states
     * as the editor's selection changes.
     */
    private void addFormatButton(String label, int style, final ITextFormat format) {
        TextView button = addButton(formatButtons, label, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editor != null) {
                    editor.toggleFormatting(format);
                }
                if (listener != null) {
                    listener.onToolbarFormatButtonClicked(format, false);
                }
            }
        });
        button.setTypeface(Typeface.DEFAULT, style);
    }

    private void setExpanded(boolean expand) {
        expanded = expand;
        formatButtons.setVisibility(expand ? VISIBLE : GONE);
        expandButton.setSelected(expand);
        if (listener != null) {
            if (expand) {
                listener.onToolbarExpandButtonClicked();
            } else {
                listener.onToolbarCollapseButtonClicked();
            }
        }
    }

    /**
     * The source editor argument is ignored in this stub, unlike Aztec, whose toolbar keeps it to
     * switch between the visual editor and the HTML source view; this stub has no button for that
     * switch.
     */
    public void setEditor(AztecText editor, SourceViewEditText sourceEditor) {
        this.editor = editor;
    }

    public void setToolbarListener(IAztecToolbarClickListener toolbarListener) {
        listener = toolbarListener;
    }

    public void setUndoEnabled(boolean enabled) {
        undoButton.setEnabled(enabled);
    }

    public void setRedoEnabled(boolean enabled) {
        redoButton.setEnabled(enabled);
    }
}
