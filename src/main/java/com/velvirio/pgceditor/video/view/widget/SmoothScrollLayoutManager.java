/*
 * A LinearLayoutManager whose smooth scrolls run at a fixed, caller-set speed instead of one
 * derived from screen density. The speed lives in a field with a getter and setter. Each
 * smoothScrollToPosition call builds a scroller that reads that field.
 */
package com.velvirio.pgceditor.video.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothScrollLayoutManager extends LinearLayoutManager {


    /**
     * Milliseconds spent per scrolled pixel; it stays 0 until setSpeedPerPixel is called.
     */
    private float speedPerPixel;

    public float getSpeedPerPixel() {
        return speedPerPixel;
    }

    public void setSpeedPerPixel(float speedPerPixel) {
        this.speedPerPixel = speedPerPixel;
    }

    public SmoothScrollLayoutManager(Context context) {
        super(context);
    }

    public SmoothScrollLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SmoothScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }


    /**
     * A fresh scroller is made for each request, so the speed set most recently before the call is
     * the one used.
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // A LinearSmoothScroller treats this as time per pixel, so a value of 0.5 makes a
                // 1000 pixel scroll take about 500 ms.
                return speedPerPixel;
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
