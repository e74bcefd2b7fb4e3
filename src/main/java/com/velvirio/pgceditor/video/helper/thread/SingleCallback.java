/*
 * Generic callback that delivers one result of type T.
 */
package com.velvirio.pgceditor.video.helper.thread;

public interface SingleCallback<T> {

    void onSingleCallback(T result);
}
