/*
 * Custom horizontal slider drawn as a line with a knob, holding a whole-number progress from 0 to
 * 100. A touch maps the finger's x position onto that range. The listener is told when the finger
 * goes down, on each move, and with the final value on up or cancel. When scrolling is disabled,
 * touches are ignored and the filled part is drawn grey.
 */
package com.velvirio.pgceditor.video.record.edit.music.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 音量滑杆，进度 0~100；不可滑动时灰显
 */
public class TidalPatAdjustSeekBar extends View {
    private static final float MAX = 100f;

    public interface OnAdjustSeekBarScrollListener {
        void onEventDown();

        void onProgress(int progress);

        void onEventUp(int progress);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnAdjustSeekBarScrollListener listener;
    private int progress;
    private boolean canScroll = true;

    public TidalPatAdjustSeekBar(Context context) {
        super(context);
    }

    public TidalPatAdjustSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnAdjustSeekBarScrollListener(OnAdjustSeekBarScrollListener listener) {
        this.listener = listener;
    }

    public void setDefaultProgress(int progress) {
        // Clamps to the range 0 to 100, so 150 becomes 100 and -5 becomes 0.
        this.progress = (int) Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    /**
     * @param volume 当前音量 0~1，决定滑块位置
     */
    public void setCanScroll(boolean canScroll, float volume) {
        this.canScroll = canScroll;
        // A volume of 0.5 gives progress 50; values above 1 clamp to 100.
        setDefaultProgress((int) (volume * MAX));
    }

    public float getMax() {
        return MAX;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canScroll) {
            // Returning false leaves the touch unconsumed, and no listener method is called.
            return false;
        }
        // Divides by at least 1 so a zero-width view cannot divide by zero; x 150 on a 300px view
        // gives 50, and x past the width clamps to 100.
        int value = (int) Math.max(0, Math.min(MAX, event.getX() / Math.max(1, getWidth()) * MAX));
        switch (event.getAction()) {
            // Down only notifies here and then falls through to the shared path below, so the down
            // position also becomes the progress and onProgress fires.
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onEventDown();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel store the final value and report it only through onEventUp,
                // returning before onProgress.
                progress = value;
                invalidate();
                if (listener != null) {
                    listener.onEventUp(progress);
                }
                return true;
            default:
                break;
        }
        progress = value;
        invalidate();
        if (listener != null) {
            listener.onProgress(progress);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        // The knob's x is the same fraction of the width as progress is of 100.
        float x = getWidth() * progress / MAX;
        paint.setStrokeWidth(4);
        paint.setColor(Color.parseColor("#33FFFFFF"));
        canvas.drawLine(0, cy, getWidth(), cy, paint);
        paint.setColor(canScroll ? Color.parseColor("#FF2D6F") : Color.GRAY);
        canvas.drawLine(0, cy, x, cy, paint);
        // The knob's diameter is the view height, capped at 24px.
        canvas.drawCircle(x, cy, Math.min(getHeight(), 24) / 2f, paint);
    }
}
