/*
 * Generic callback that hands two related values to the implementer in one call.
 */
package com.velvirio.pgceditor.video.crop.callback;

public interface SingleCallback<T, V> {

    void onSingleCallback(T t, V v);
}
