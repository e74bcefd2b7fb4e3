/*
 * Callback for a list item becoming selected or deselected, together with the item concerned.
 */
package com.velvirio.pgceditor.video.record.callback;

/**
 * 列表项选中状态变化
 */
public interface OnSelectStateListener<T> {
    void OnSelectStateChanged(boolean state, T file);
}
