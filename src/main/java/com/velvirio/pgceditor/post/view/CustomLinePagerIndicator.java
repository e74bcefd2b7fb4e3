/*
 * MagicIndicator line indicator whose colour the constructor fixes to tab_selected_color; passing
 * a single colour to setColors gives every tab the same line.
 */
package com.velvirio.pgceditor.post.view;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.velvirio.pgceditor.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 选中标签下方的指示线, 颜色与选中标签文字一致
 */
public class CustomLinePagerIndicator extends LinePagerIndicator {

    public CustomLinePagerIndicator(Context context) {
        super(context);
        setColors(ContextCompat.getColor(context, R.color.tab_selected_color));
    }
}
