package com.galviza;

import android.content.Context;

import com.galviza.editor.ClipEditor;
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

    public static IEditor createVskitEditor2(Clip[] clips, Context context,
                                            IEditorListener listener) {
        return new ClipEditor(clips, context, listener);
    }
}
