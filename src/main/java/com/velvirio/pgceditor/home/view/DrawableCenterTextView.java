/*
 * A TextView that shifts its canvas before the normal draw so that a left or top compound drawable
 * and its text sit together in the middle of the view. With a left drawable it centres
 * horizontally from the measured text width, padding and icon width. Without a left drawable but
 * with a top one, it centres vertically from the text bounds height, padding and icon height. Only
 * one axis is adjusted per draw, and the left drawable wins when both exist.
 */
package com.velvirio.pgceditor.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DrawableCenterTextView extends androidx.appcompat.widget.AppCompatTextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 修改Drawable的矩阵，实现文本Drawable居中显示
     *
     * @param canvas 画布
     */
    @Override
    public void onDraw(Canvas canvas) {
        Drawable[] drawablesPic = getCompoundDrawables();
        if (drawablesPic != null) {
            Drawable drawableLeft = drawablesPic[0];
            if (drawableLeft != null) {
                /*
                textWidth：文本、间距与Drawable的总宽度
                 */
                float textWidth = getPaint().measureText(getText().toString()) + getCompoundDrawablePadding() + drawableLeft.getIntrinsicWidth();
                // Example: a view 300 wide with text 120, padding 8 and an icon 32 gives a total
                // of 160, so the canvas moves right by 70.
                canvas.translate((getWidth() - textWidth) / 2f, 0);
            } else {
                Drawable drawableTop = drawablesPic[1];
                if (drawableTop != null) {
                    Rect bounds = new Rect();
                    // getTextBounds measures the glyph box of the actual string, not the line
                    // height.
                    getPaint().getTextBounds(getText().toString(), 0, getText().toString().length(), bounds);

                    float textHeight = bounds.height() + getCompoundDrawablePadding() + drawableTop.getIntrinsicHeight();
                    canvas.translate(0, (getHeight() - textHeight) / 2.0f);
                }
            }
        }
        // The translation is applied first so the inherited drawing of text and drawables lands at
        // the shifted position.
        super.onDraw(canvas);
    }

}
