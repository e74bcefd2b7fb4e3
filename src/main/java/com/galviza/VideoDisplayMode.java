/*
 * Pairs each frame display mode, SCALE and FILL, with an integer code equal to its position in
 * declaration order.
 */
package com.galviza;

/**
 * type declaration: video frames
 */

public enum VideoDisplayMode {
    /*Scale video frames*/
    SCALE(0),
    /*Filled frame*/
    FILL(1);

    private int displayValue;

    VideoDisplayMode(int value) {
        this.displayValue = value;
    }

    public final int getDisplayMode() {
        return this.displayValue;
    }

    public static VideoDisplayMode valueOf(int value) {
        VideoDisplayMode[] modes = VideoDisplayMode.values();
        // Looks the mode up by array position, so values outside 0..1 throw
        // ArrayIndexOutOfBoundsException.
        return modes[value];
    }


}
