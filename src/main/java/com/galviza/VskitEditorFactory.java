/*
 * Creates the editor by handing the clips, Android context and listener to a new VskitEditor,
 * returned as IEditor.
 */
package com.galviza;

import android.content.Context;

import com.galviza.editor.VskitEditor;

/**
 * *
 * vskit video editor factory class
 */

public class VskitEditorFactory {

    public static IEditor createVskitEditor(Clip[] clips, Context context,
                                            IEditorListener listener) {
        return new VskitEditor(clips, context, listener);
    }
}
