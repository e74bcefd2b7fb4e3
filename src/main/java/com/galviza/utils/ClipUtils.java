/*
 * Copies a Clip array element by element with deepCopy, keeping null elements; a null array gives
 * null.
 */
package com.galviza.utils;

import com.galviza.Clip;

/**
 * 分段数组的深拷贝
 */
public final class ClipUtils {

    private ClipUtils() {
    }

    public static Clip[] copyClips(Clip[] clips) {
        if (clips == null) {
            return null;
        }
        Clip[] copy = new Clip[clips.length];
        for (int i = 0; i < clips.length; i++) {
            try {
                copy[i] = clips[i] == null ? null : clips[i].deepCopy();
            } catch (Exception e) {
                // When deepCopy throws, the copy holds the same object as the source array at that
                // index.
                copy[i] = clips[i];
            }
        }
        return copy;
    }
}
