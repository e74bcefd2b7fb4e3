/*
 * Mutable holder that pairs a Bitmap with a sign position, a bitmap position, a video position, a
 * scale width and duration, and an over-time flag. Each getter and setter only reads or writes its
 * one private field, with no checks and no derived values.
 */
package com.velvirio.pgceditor.video.bean;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

@Keep
public class BitmapBean {
    private Bitmap bitmap;
    private int bitmapSignPosition;
    private int bitmpaPosition;
    private boolean isOverTime;
    private int scaleDruation;
    private int scaleWidth;
    private int videoPosition;

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public int getBitmapSignposition() {
        return this.bitmapSignPosition;
    }

    public int getBitmpaPosition() {
        return this.bitmpaPosition;
    }

    public int getScaleDruation() {
        return this.scaleDruation;
    }

    public int getScaleWidth() {
        return this.scaleWidth;
    }

    public int getVideoPosition() {
        return this.videoPosition;
    }

    public boolean isOverTime() {
        return this.isOverTime;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setBitmapSignposition(int bitmapSignPosition) {
        this.bitmapSignPosition = bitmapSignPosition;
    }

    public void setBitmpaPosition(int bitmpaPosition) {
        this.bitmpaPosition = bitmpaPosition;
    }

    public void setOverTime(boolean isOverTime) {
        this.isOverTime = isOverTime;
    }

    public void setScaleDruation(int scaleDruation) {
        this.scaleDruation = scaleDruation;
    }

    public void setScaleWidth(int scaleWidth) {
        this.scaleWidth = scaleWidth;
    }

    public void setVideoPosition(int videoPosition) {
        this.videoPosition = videoPosition;
    }
}
