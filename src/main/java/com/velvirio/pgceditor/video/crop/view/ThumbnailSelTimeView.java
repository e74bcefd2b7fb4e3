/*
 * Draws a white rounded frame over a strip of thumbnails and lets the user drag it sideways,
 * clamped to the view's width. Each move reports the frame's new left and right edges in pixels to
 * the listener, and lifting or cancelling the touch fires the state-change callback. Dragging
 * keeps the frame's width and only changes its horizontal position, and the frame's height follows
 * the view height.
 */
package com.velvirio.pgceditor.video.crop.view;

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
 * 盖在帧缩略图上的选择框：左右拖动选择封面所在的位置，告诉监听者框的左右边界（px）
 */
public class ThumbnailSelTimeView extends View {

    public interface OnScrollBorderListener {
        void OnScrollBorder(float left, float right);

        void onScrollStateChange();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Frame bounds in view pixels; empty until sized or set, in which case onSizeChanged supplies
     * a default frame.
     */
    private final RectF rect = new RectF();
    private OnScrollBorderListener listener;
    private float downX;
    /**
     * Frame left edge at ACTION_DOWN, so each move is computed from the drag's origin instead of
     * being added up event by event.
     */
    private float downLeft;

    public ThumbnailSelTimeView(Context context) {
        super(context);
    }

    public ThumbnailSelTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollBorderListener(OnScrollBorderListener listener) {
        this.listener = listener;
    }

    /**
     * 把选择框放到 [left, right]
     */
    public void setRectPonit(float left, float right) {
        // Before layout getHeight() is 0, so the rect is empty and onSizeChanged will replace it
        // with the default frame.
        rect.set(left, 0, right, getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (rect.isEmpty()) {
            // Default frame sits at the left edge and is 0.6 times the height wide, e.g. h=100
            // gives a 60px-wide frame.
            rect.set(0, 0, h * 0.6f, h);
        }
        rect.top = 0;
        rect.bottom = h;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every action returns true, so the view keeps receiving the rest of the gesture after
        // ACTION_DOWN.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downLeft = rect.left;
                return true;
            case MotionEvent.ACTION_MOVE:
                float width = rect.width();
                // Clamps the new left edge to [0, viewWidth - frameWidth]: with view width 500,
                // frame width 60, downLeft 400 and a finger move of +80, 480 is limited to 440, so
                // the right edge stops at 500; negative results become 0.
                float left = Math.max(0, Math.min(getWidth() - width, downLeft + event.getX() - downX));
                rect.offsetTo(left, 0);
                invalidate();
                if (listener != null) {
                    listener.OnScrollBorder(rect.left, rect.right);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onScrollStateChange();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Stroke width 6 and corner radius 6; only the outline is drawn, so the thumbnails stay
        // visible inside the frame.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(rect, 6, 6, paint);
    }
}
