/*
 * Draws one dot per banner page in a row: the dot at the current position is opaque white and the
 * rest are half-transparent white. Callers set the count when data changes, which remeasures, and
 * the position on each page change, which only redraws.
 */
package com.velvirio.pgceditor.home.banner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.velvirio.pgceditor.video.utils.DensityUtils;

/**
 * A row of dots, one per banner page; the current page's dot is filled.
 */
public class BannerIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int dotSize = DensityUtils.dp2px(6f);
    private final int dotGap = DensityUtils.dp2px(6f);
    private int number;
    private int position;

    public BannerIndicator(Context context) {
        this(context, null);
    }

    public BannerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNumber(int number) {
        this.number = number;
        // Shrinking the count below the current position resets the highlight to the first dot.
        if (position >= number) {
            position = 0;
        }
        requestLayout();
        invalidate();
    }

    /**
     * No range check is made; a position outside 0 to number minus 1 highlights no dot.
     */
    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 3 dots of 6dp with 6dp gaps give 3*6 + 2*6 = 30dp, plus horizontal padding.
        int width = number > 0 ? number * dotSize + (number - 1) * dotGap : 0;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(dotSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = dotSize / 2f;
        float cy = getPaddingTop() + radius;
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        for (int i = 0; i < number; i++) {
            // In right-to-left layouts the slots are mirrored, so dot 0 is drawn rightmost.
            int slot = rtl ? number - 1 - i : i;
            float cx = getPaddingLeft() + slot * (dotSize + dotGap) + radius;
            paint.setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }
}
