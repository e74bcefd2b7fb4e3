/*
 * A vertical slider whose progress runs from 0 at the bottom to 100 at the top. Each touch turns
 * its height into progress through setProgress, which clamps and redraws, then reports it. onDraw
 * paints a faint full-height track, a white part from the bottom up to progress, and a round thumb
 * at that height.
 */
package com.velvirio.pgceditor.video.record.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖直滑杆，进度 0~100（底部为 0）
 */
public class VerticalSeekBar extends View {

    /**
     * The first method is called for down and move events, the second for up and cancel, both with
     * the clamped percentage.
     */
    public interface OnStateChangeListener {
        void OnStateChangeListener(View target, float percentage);

        void onStopTrackingTouch(View target, float percentage);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnStateChangeListener listener;
    private float progress;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = Math.max(1, getHeight());
        // With height 400, y = 100 gives (1 − 0.25) × 100 = 75; a finger dragged above or below
        // the view clamps to 100 or 0.
        setProgress((1f - event.getY() / height) * 100f);
        if (listener != null) {
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                listener.onStopTrackingTouch(this, progress);
            } else {
                listener.OnStateChangeListener(this, progress);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float y = getHeight() * (1f - progress / 100f);
        paint.setColor(Color.parseColor("#66FFFFFF"));
        paint.setStrokeWidth(4);
        canvas.drawLine(cx, 0, cx, getHeight(), paint);
        paint.setColor(Color.WHITE);
        canvas.drawLine(cx, y, cx, getHeight(), paint);
        canvas.drawCircle(cx, y, Math.min(getWidth(), 24) / 2f, paint);
    }
}
