/*
 * Constant integer arrays grouped by length, each name giving its entry count. Some hold literal
 * integers and others R.attr references; the literals stay fixed if the generated resource values
 * change, while the R.attr entries follow them.
 */
package app.res;

import com.velvirio.pgceditor.R;

public final class StyleableIds {

    public static final int[] attrsOfFour = {
        2130969205, 2130969237, 2130969260, 2130969483
    };
    public static final int[] attrsOfFifteen = {
        2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968719, 2130968720,
        2130968721, 2130968722, 2130968723, 2130968724, 2130968725, 2130968726, 2130968727, 2130968728
    };
    public static final int[] attrsOfEight = {
        2130968790, 2130968852, 2130969070, 2130969215, 2130969216, 2130969217, 2130969218,
        2130969431
    };
    public static final int[] attrsOfNineteen = {
        2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181,
        2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190,
        2130969191, 2130969192, 2130969193
    };
    /**
     * Position is the only index into these arrays, so reordering any array changes which value
     * each position yields.
     */
    public static final int[] attrsOfFive = {
        R.attr.radiusBottomLeft, R.attr.radiusBottomRight, R.attr.radiusAll, R.attr.radiusTopLeft, R.attr.radiusTopRight
    };
    public static final int[] otherAttrsOfFour = {
        2130969222, 2130969240, 2130969346, 2130969347
    };
    /**
     * Nine entries: eight height and width references by side, plus isTextCentered.
     */
    public static final int[] attrsOfNine = {
        R.attr.bottomHeight, R.attr.bottomWidth, R.attr.leftHeight, R.attr.leftWidth, R.attr.rightHeight, R.attr.rightWidth, R.attr.topHeight,
        R.attr.topWidth, R.attr.isTextCentered
    };
    public static final int[] attrsOfTwo = {
        R.attr.labelBackground, R.attr.labelTextColor
    };

}
