/*
 * A TextView that resizes and places its four compound drawables once the view size is known.
 * loadAttributes reads per-side widths and heights and a text-centred flag from XML. onSizeChanged
 * records the width, computes bounds for each present drawable through setDrawableBounds and
 * installs them again with setCompoundDrawables. A width or height of zero falls back to the
 * drawable's intrinsic size.
 */
package com.velvirio.pgceditor.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.velvirio.pgceditor.video.utils.DensityUtils;

import app.res.StyleableIds;

public class TextViewDrawable extends AppCompatTextView {

    //向左 宽度
    public int leftWidth;

    //向右 宽度
    public int rightWidth;

    //向上 宽度
    public int topWidth;

    //向下 宽度
    public int bottomWidth;

    //向左 高度
    public int leftHeight;

    //向右 高度
    public int rightHeight;

    //向上 高度
    public int topHeight;

    //向下 高度
    public int bottomHeight;

    //控件 宽度
    public int viewWidth;

    /**
     * When false, left and right drawables move up toward the first text line and top and bottom
     * drawables move left by half the view width, as computed in setDrawableBounds.
     */
    public boolean isTextCentered = true;

    public TextViewDrawable(Context context) {
        this(context, null);
    }

    public TextViewDrawable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewDrawable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs, defStyleAttr);
    }

    public final void loadAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.attrsOfNine);
        // Indices 3, 5, 7 and 1 of the nine-entry array give the left, right, top and bottom
        // widths, 2, 4, 6 and 0 give the heights, and 8 gives the flag; missing sizes read as 0,
        // meaning intrinsic size later.
        leftWidth = array.getDimensionPixelSize(3, 0);
        topWidth = array.getDimensionPixelSize(7, 0);
        rightWidth = array.getDimensionPixelSize(5, 0);
        bottomWidth = array.getDimensionPixelSize(1, 0);
        leftHeight = array.getDimensionPixelSize(2, 0);
        topHeight = array.getDimensionPixelSize(6, 0);
        rightHeight = array.getDimensionPixelSize(4, 0);
        bottomHeight = array.getDimensionPixelSize(0, 0);
        isTextCentered = array.getBoolean(8, true);
        // The array is recycled here and must not be read after this point.
        array.recycle();
    }

    /**
     * The position codes are those passed from onSizeChanged, 0 left, 1 top, 2 right and 3 bottom,
     * and any other code gives empty bounds.
     */
    public final void setDrawableBounds(Drawable drawable, int position, int setWidth, int setHeight) {
        // Zero means no override, so a 24 by 24 drawable with setWidth 0 and setHeight 16 ends up
        // 24 wide and 16 tall.
        if (setWidth == 0) {
            setWidth = drawable.getIntrinsicWidth();
        }

        if (setHeight == 0) {
            setHeight = drawable.getIntrinsicHeight();
        }
        int left, top, right, bottom;
        switch (position) {
            case 2:
                //向右插入
                left = DensityUtils.dp2px(1);
                if (isTextCentered) {
                    top = 0;
                } else {
                    // With 3 lines of 40 px this is -60 + 20 = -40, moving the drawable up by one
                    // line height.
                    top = -(getLineCount() * getLineHeight()) / 2 + getLineHeight() / 2;
                }
                right = setWidth + DensityUtils.dp2px(2);
                bottom = top + setHeight;
                break;
            case 1:
            case 3:
                if (isTextCentered) {
                    left = 0;
                } else {
                    //向上插入
                    left = -viewWidth / 2 + setWidth / 2;
                }

                top = 0;
                right = left + setWidth;
                bottom = top + setHeight;
                break;
            case 0:
                //向左插入
                if (isTextCentered) {
                    top = 0;
                } else {
                    top = -(getLineCount() * getLineHeight()) / 2 + getLineHeight() / 2;
                }

                right = setWidth;
                left = 0;
                bottom = top + setHeight;
                break;
            // Unknown positions collapse the drawable to an empty box at the origin.
            default:
                left = 0;
                top = 0;
                right = 0;
                bottom = 0;
                break;
        }
        // Bounds are relative to the spot where TextView places the compound drawable, so negative
        // values shift it up or left from there.
        drawable.setBounds(left, top, right, bottom);
    }

    /**
     * Drawing is left to the superclass, and drawable bounds are set in onSizeChanged instead.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // viewWidth is stored before the bounds are computed because the top and bottom cases read
        // it.
        viewWidth = w;

        // getCompoundDrawables returns left, top, right, bottom in that order, and the indices
        // below rely on it.
        Drawable[] drawablesPic = getCompoundDrawables();
        Drawable drawableLeft = drawablesPic[0];
        Drawable drawableTop = drawablesPic[1];
        Drawable drawableRight = drawablesPic[2];
        Drawable drawableBottom = drawablesPic[3];

        if (drawableLeft != null) {
            setDrawableBounds(drawableLeft, 0, leftWidth, leftHeight);
        }

        if (drawableTop != null) {
            setDrawableBounds(drawableTop, 1, topWidth, topHeight);
        }

        if (drawableRight != null) {
            setDrawableBounds(drawableRight, 2, rightWidth, rightHeight);
        }

        if (drawableBottom != null) {
            setDrawableBounds(drawableBottom, 3, bottomWidth, bottomHeight);
        }
        // setCompoundDrawables uses the bounds already set on each drawable, unlike the
        // WithIntrinsicBounds variant, so the sizes computed above take effect.
        setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
    }
}
