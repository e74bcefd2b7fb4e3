/*
 * Mutable holder that pairs a thumbnail Bitmap with its position and a view-type code. Each
 * accessor only reads or writes its own field.
 */
package com.velvirio.pgceditor.video.bean;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

@Keep
public class ThumbBitmapBean {
    private Bitmap bitmap;
    private int bitmapPosition;
    /**
     * The field name is capitalised, but callers reach it only through getViewType and
     * setViewType.
     */
    private int ViewType;

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public int getBitmapPosition() {
        return this.bitmapPosition;
    }

    public int getViewType() {
        return this.ViewType;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setBitmapPosition(int bitmapPosition) {
        this.bitmapPosition = bitmapPosition;
    }

    public void setViewType(int viewType) {
        this.ViewType = viewType;
    }
}
