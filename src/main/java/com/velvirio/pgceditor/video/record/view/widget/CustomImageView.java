/*
 * Colour swatch drawn as a filled circle inside a ring of a second colour, 24dp in size unless the
 * parent forces another size. setInitView resolves both colour resources, and setCurrentPosition
 * marks the swatch as selected. A selected swatch draws at full radius and any other at three
 * quarters of it.
 */
package com.velvirio.pgceditor.video.record.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * 文字颜色选择中的一个色块：圆形填充文字颜色、描边颜色镶边，选中时外圈放大
 */
public class CustomImageView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int fillColor;
    private int strokeColor;
    private boolean selected;

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes colour resource ids rather than colour ints and resolves them against the view's
     * context.
     */
    public void setInitView(int colorRes, int strokeRes) {
        fillColor = ContextCompat.getColor(getContext(), colorRes);
        strokeColor = ContextCompat.getColor(getContext(), strokeRes);
        invalidate();
    }

    public void setCurrentPosition(boolean selected) {
        this.selected = selected;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        // resolveSize uses the parent's exact or at-most limit when there is one, and 24dp
        // otherwise.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float scale = selected ? 1f : 0.75f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(strokeColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * scale, paint);
        paint.setColor(fillColor);
        // The inner circle is 80% of the outer one, so the stroke colour shows as a ring 20% of
        // the radius wide; an unselected swatch with a 12px radius draws 9px outer and 7.2px
        // inner.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * scale * 0.8f, paint);
    }
}
