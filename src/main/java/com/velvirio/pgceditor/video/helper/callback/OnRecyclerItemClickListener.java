/*
 * Turns raw touch events on a RecyclerView into item taps and long presses by feeding events to a
 * GestureDetector and mapping the touch point to the child under it. Taps reach onItemClick
 * whenever they land on an item; long presses reach onLongClick only while edit status is on.
 * Events are observed but never intercepted, so scrolling and child clicks keep working.
 */
package com.velvirio.pgceditor.video.helper.callback;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 条目的点击与长按（长按仅在编辑状态下生效）
 */
public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetectorCompat mGestureDetector;
    private final RecyclerView recyclerView;
    /**
     * Toggled by setEditStatus; read on each long press, so changes apply to the next gesture.
     */
    private boolean isEditStatus;

    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        mGestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                RecyclerView.ViewHolder vh = findViewHolder(e);
                if (vh != null) {
                    onItemClick(vh);
                }
                // The return value only goes back to the detector, whose result is ignored below.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                RecyclerView.ViewHolder vh = findViewHolder(e);
                // A long press outside edit status, or on empty space, is ignored.
                if (vh != null && isEditStatus) {
                    onLongClick(vh);
                }
            }
        });
    }

    private RecyclerView.ViewHolder findViewHolder(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // Null when the touch falls between items or outside them.
        return child == null ? null : recyclerView.getChildViewHolder(child);
    }

    public void setEditStatus(boolean editStatus) {
        isEditStatus = editStatus;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
        // Always false: the RecyclerView keeps handling the event normally while the detector
        // still sees the whole stream here.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // Runs only if this listener intercepts, which onInterceptTouchEvent never does.
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract void onItemClick(RecyclerView.ViewHolder vh);

    public abstract void onLongClick(RecyclerView.ViewHolder vh);
}
