/*
 * Focus marker that starts hidden, moves to a tapped point and hides itself 800 ms after focusing
 * ends. startFocus must come first to place and show it. onFocusSuccess or onFocusFailed then
 * schedules the hide, and a failure also dims the marker to half opacity.
 */
package com.velvirio.pgceditor.video.record.view.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 点击对焦时在点击处显示的对焦框，对焦结束后隐藏
 */
public class FocusImageView extends AppCompatImageView {
    private static final long HIDE_DELAY = 800;
    private final Runnable hide = () -> setVisibility(View.GONE);

    public FocusImageView(Context context) {
        super(context);
        setVisibility(View.GONE);
    }

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    public void startFocus(Point point) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Without margin-capable layout params the marker stays where it is but is still shown.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            // Centres the marker on the point using its layout size; an 80px marker at x 200 gets
            // a left margin of 160.
            margins.leftMargin = point.x - params.width / 2;
            margins.topMargin = point.y - params.height / 2;
            setLayoutParams(margins);
        }
        // Cancels a hide left pending from the previous focus so the new marker is not hidden
        // early.
        removeCallbacks(hide);
        setVisibility(View.VISIBLE);
        // Undoes the dimming that a previous failure may have applied.
        setAlpha(1f);
    }

    public void onFocusSuccess() {
        postDelayed(hide, HIDE_DELAY);
    }

    public void onFocusFailed() {
        setAlpha(0.5f);
        postDelayed(hide, HIDE_DELAY);
    }
}
