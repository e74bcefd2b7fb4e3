/*
 * Declares a filter that registers with VideoFilter under the name "AnimationFilter" and type 2,
 * and adds int constants 0 through 9 that name animation modes.
 */
package com.galviza.filter;

import androidx.annotation.Keep;

/**
 * 动画效果滤镜。
 */
@Keep
public class AnimationFilter extends VideoFilter{

    public static final int MODE_NORMAL = 0;
    public static final int MODE_EDGE = 1;
    public static final int MODE_GAUSSIAN = 2;
    public static final int MODE_GHOST = 3;
    public static final int MODE_LINE = 4;
    public static final int MODE_STRIPE = 5;
    public static final int MODE_TIME = 6;
    public static final int MODE_WAVE = 7;
    public static final int MODE_DOT = 8;
    public static final int MODE_ABERRATION = 9;


    private int mWidth;
    private int mHeight;

    public AnimationFilter() {
        super("AnimationFilter", 2);
    }
}
