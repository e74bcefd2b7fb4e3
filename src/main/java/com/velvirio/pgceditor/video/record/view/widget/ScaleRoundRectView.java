/*
 * Draws max + 1 evenly spaced tick lines and a rounded outline box whose left edge sits at
 * progress / max of the width; each touch moves progress to the touch's share of the width,
 * redraws and tells the listener. setMax and setProgress clamp their input.
 */
package com.velvirio.pgceditor.video.record.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 配乐截取：刻度尺上拖动圆角框选择配乐开始的秒数（0 ~ max）
 */
public class ScaleRoundRectView extends View {

    /**
     * onPositionChange receives progress truncated to an int for every event except ACTION_UP,
     * including down and cancel; onChangeUp receives the unrounded float, only on ACTION_UP.
     */
    public interface OnDragListener {
        void onPositionChange(int scale);

        void onChangeUp(float scale);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private OnDragListener listener;
    private int max = 50;
    private float progress;

    public ScaleRoundRectView(Context context) {
        super(context);
    }

    public ScaleRoundRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = Math.max(1, max);
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public void setOnDragListener(OnDragListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Floored at 1 so a touch before layout, while the width is still 0, does not divide by
        // zero. With width 500 and max 50, x = 123 gives 12.3, reported as 12 while moving.
        float width = Math.max(1, getWidth());
        progress = Math.max(0, Math.min(max, event.getX() / width * max));
        invalidate();
        if (listener != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                listener.onChangeUp(progress);
            } else {
                listener.onPositionChange((int) progress);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        paint.setColor(Color.parseColor("#66FFFFFF"));
        for (int i = 0; i <= max; i++) {
            float x = width * i / max;
            canvas.drawLine(x, height * 0.35f, x, height * 0.65f, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.parseColor("#FF2D6F"));
        float left = width * progress / max;
        // The box is a fifth of the view wide, and its right edge stops 2 px inside the view, so
        // near max it narrows instead of running off. The 2 px inset keeps the 3 px stroke, which
        // is centred on the rectangle, inside the view.
        rect.set(left, 2, Math.min(width - 2, left + width / 5), height - 2);
        canvas.drawRoundRect(rect, 8, 8, paint);
        paint.setStyle(Paint.Style.FILL);
    }
}
