/*
 * A VideoFilter registered under the name "ColorFilter" with type 1 that carries the path of a
 * color image, which callers store with setBitmapPath and read back with getBitmapPath.
 */
package com.galviza.filter;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

@Keep
public class ColorFilter extends VideoFilter {

    private String bitmapPath;  //色彩图片
    private int mWidth;
    private int mHeight;
    private boolean isInited = false;

    private static final String TAG = ColorFilter.class.getName();

    public ColorFilter() {
        super("ColorFilter", 1);
    }


    public String getBitmapPath() {
        return bitmapPath;
    }

    public void setBitmapPath(String path) {
        bitmapPath = path;
    }

    public void setFilterBitmap(String path){}

    public void setFilterBitmap(Bitmap bitmap){}
}
