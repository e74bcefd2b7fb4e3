/*
 * A RecyclerView that clips its own drawing to a rounded rectangle whose four corner radii come
 * from XML attributes or from setRoundRadius. The constructors chain to the three-argument one,
 * which calls loadAttributes, and that fills roundRadii through setRoundRadius and invalidates.
 * Each onDraw rebuilds clipPath from the current scroll offset and view size, clips the canvas to
 * it and sets antialias and bitmap filtering before the inherited drawing runs.
 */
package com.velvirio.pgceditor.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.res.StyleableIds;

/**
 * 圆角RecycleView
 */
public class RoundRecycleView extends RecyclerView {
    /**
     * clipPath and clipRect are reset and refilled on each draw instead of being created anew.
     */
    public Path clipPath = new Path();
    public RectF clipRect = new RectF();
    /**
     * Eight values, an x and a y radius per corner, in the order Path.addRoundRect expects:
     * top-left, top-right, bottom-right, bottom-left.
     */
    public float[] roundRadii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
    public PaintFlagsDrawFilter drawFilter;

    public RoundRecycleView(@NonNull Context context) {
        this(context, null);
    }

    public RoundRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    public final void loadAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.attrsOfFive);
        // Index 2 of the five-entry styleable array is read as the all-corners radius, 3 and 4 as
        // the top corners, and 0 and 1 as the bottom corners; missing attributes read as 0.
        float radiusAll = typedArray.getDimension(2, 0);
        float radiusTopLeft = typedArray.getDimension(3, 0);
        float radiusTopRight = typedArray.getDimension(4, 0);
        float radiusBottomLeft = typedArray.getDimension(0, 0);
        float radiusBottomRight = typedArray.getDimension(1, 0);

        // The TypedArray is recycled right after the reads, so it must not be touched below this
        // point.
        typedArray.recycle();
        // A positive all-corners radius overrides every per-corner value, e.g. all 8 with top-left
        // 20 gives 8 on each corner.
        if (radiusAll > 0) {
            radiusBottomRight = radiusAll;
            radiusBottomLeft = radiusAll;
            radiusTopRight = radiusAll;
            radiusTopLeft = radiusAll;
        }
        // Arguments go clockwise from top-left here, matching the parameter order of
        // setRoundRadius.
        setRoundRadius(radiusTopLeft, radiusTopRight, radiusBottomRight, radiusBottomLeft);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        //设置抗锯齿、位图过滤
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        int x = getScrollX();
        int y = getScrollY();
        clipPath.reset();
        // Top and bottom follow scrollY so the clip covers the visible window, e.g. scrollY 100
        // and height 500 give y from 100 to 600; the right edge is scrollX plus the width.
        clipRect.set(0, y, x + getWidth(), y + getHeight());
        // Clockwise direction with the eight radii rounds each corner by its own pair.
        clipPath.addRoundRect(clipRect, roundRadii, Path.Direction.CW);
        canvas.clipPath(clipPath);
        // The filter adds the anti-alias and bitmap-filter flags to every paint used through this
        // canvas for the rest of the draw.
        canvas.setDrawFilter(drawFilter);
        super.onDraw(canvas);
    }

    /**
     * 设置相应的圆角大小
     * more precise, one by one
     */
    public void setRoundRadius(float leftTopRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {
        // Each corner writes the same value into its x and y slots, so corners are circular, and
        // zero or negative inputs become 0, leaving that corner square.
        roundRadii[0] = leftTopRadius > 0 ? leftTopRadius : 0;
        roundRadii[1] = leftTopRadius > 0 ? leftTopRadius : 0;
        roundRadii[2] = topRightRadius > 0 ? topRightRadius : 0;
        roundRadii[3] = topRightRadius > 0 ? topRightRadius : 0;
        roundRadii[4] = bottomRightRadius > 0 ? bottomRightRadius : 0;
        roundRadii[5] = bottomRightRadius > 0 ? bottomRightRadius : 0;
        roundRadii[6] = bottomLeftRadius > 0 ? bottomLeftRadius : 0;
        roundRadii[7] = bottomLeftRadius > 0 ? bottomLeftRadius : 0;
        // The redraw makes onDraw rebuild the path with the new radii.
        invalidate();
    }

}
