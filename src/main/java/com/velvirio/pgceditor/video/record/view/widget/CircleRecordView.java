/*
 * Round record button whose inner disc shrinks while recording. Touch down and up go straight to
 * the listener's onEventDown and onEventUp. When touch is disabled, down reports onDontTouch and
 * up reports nothing. performClick toggles instead, based on the recording flag the owner sets,
 * and autoAnimatorStart sends a down without any touch.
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
 * 圆形录制按钮：按下开始录制，抬起结束；不可录制时按下只通知 onDontTouch
 */
public class CircleRecordView extends View {

    public interface OnRecordChangeListener {
        void onEventDown();

        void onEventUp();

        void onDontTouch();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRecordChangeListener listener;
    private boolean canTouch = true;
    /**
     * Set by the owner through setRecording and never changed by the view, so performClick depends
     * on the owner keeping it current.
     */
    private boolean recording;

    public CircleRecordView(Context context) {
        super(context);
    }

    public CircleRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRecordChangeListener(OnRecordChangeListener listener) {
        this.listener = listener;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
        invalidate();
    }

    /**
     * 倒计时结束后自动开始录制
     */
    public void autoAnimatorStart() {
        // Does nothing when touch is disabled or no listener is set.
        if (canTouch && listener != null) {
            listener.onEventDown();
        }
    }

    @Override
    public boolean performClick() {
        // The base call runs any OnClickListener before the recording logic.
        super.performClick();
        if (listener == null) {
            return true;
        }
        if (!canTouch) {
            listener.onDontTouch();
        } else if (recording) {
            listener.onEventUp();
        } else {
            listener.onEventDown();
        }
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            // Without a listener the view handles touches like a plain View.
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (canTouch) {
                    listener.onEventDown();
                } else {
                    listener.onDontTouch();
                }
                // Consuming the down makes the matching up arrive at this view too.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (canTouch) {
                    listener.onEventUp();
                }
                return true;
            default:
                // Moves and other actions are consumed but ignored.
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#FF2D6F"));
        // The inner disc uses 80% of the radius when idle and 60% while recording; a 100px view
        // gives 40px idle and 30px while recording.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, recording ? radius * 0.6f : radius * 0.8f, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius * 0.1f);
        paint.setColor(Color.WHITE);
        // The ring's stroke is 10% of the radius, centred at 95% of it.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * 0.95f, paint);
    }
}
