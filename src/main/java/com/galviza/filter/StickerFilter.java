/*
 * Holds the settings of one sticker layer as a VideoFilter: an image path or an array of paths,
 * plus position, scale, rotation and z-order that callers set and read back. Both path
 * constructors register the name "StickerFilter" with type 7. Scale starts at 1 and position and
 * rotation at 0, so a sticker left unset stays untransformed.
 */
package com.galviza.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Keep;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 贴图配置信息。
 */
@Keep
public class StickerFilter extends VideoFilter {

    private static final String TAG = StickerFilter.class.getSimpleName();

    private String bitmap;

    private float positionX = 0;
    private float positionY = 0;
    private float scaleX = 1;
    private float scaleY = 1;
    private float rotation = 0;

    private int zOrder;

    private String bitmaps[];


    public StickerFilter(String bitmap) {
        this("StickerFilter", 7);
        this.bitmap = bitmap;
    }

    /**
     * Two or more paths switch the type to 9 and leave the single bitmap field null; one path
     * behaves like the single-path constructor. An empty array throws
     * ArrayIndexOutOfBoundsException at bitmaps[0], and a null array throws NullPointerException.
     */
    public StickerFilter(String bitmaps[]) {
        this("StickerFilter", 7);

        this.bitmaps = bitmaps;
        if (this.bitmaps.length > 1) {
            setType(9);
        } else {
            this.bitmap = this.bitmaps[0];
        }
    }


    public StickerFilter(String encoderId, int type) {
        super(encoderId, type);
    }

    /**
     * Reads the file into a byte array sized by available(), then decodes it. A failure while
     * opening or reading is rethrown as a bare IOException, while undecodable bytes make
     * BitmapFactory return null.
     */
    private Bitmap loadBitmap(String path) throws IOException {
        int length;
        byte[] buffer;
        try {
            FileInputStream fis = new FileInputStream(path);
            BufferedInputStream bis = new BufferedInputStream(fis);
            length = bis.available();
            buffer = new byte[length];
            bis.read(buffer);
        } catch (Exception e) {
            throw new IOException();
        }
        return BitmapFactory.decodeByteArray(buffer, 0, length);
    }

    public String getBitmap() {
        return bitmap;
    }

    public String[] getBitmaps() {
        return bitmaps;
    }

    public float getPositionX() {
        return positionX;
    }

    public float getPositionY() {
        return positionY;
    }

    public float getRotation() {
        return rotation;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public int getZOrder() {
        return zOrder;
    }

    public void setBitmap(String bitmap) {
        this.bitmap = bitmap;
    }

    public void setBitmaps(String bitmaps[]) {
        this.bitmaps = bitmaps;
    }

    public void setPosition(float x, float y) {
        positionX = x;
        positionY = y;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setScale(float x, float y) {
        scaleX = x;
        scaleY = y;
    }

    public void setZOrder(int z) {
        zOrder = z;
    }
}
