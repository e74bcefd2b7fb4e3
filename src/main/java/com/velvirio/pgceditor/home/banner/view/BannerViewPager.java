/*
 * Wraps a ViewPager2 in a RelativeLayout and runs it as a carousel. Chained setters come first.
 * create() then passes the loop flag and click listener to the BaseBannerAdapter, attaches it, and
 * relays page events with positions folded through getRealPosition. refreshData loads the data and
 * moves to a start page. Auto-play is a Runnable on the main-thread handler that advances one page
 * per interval and re-posts itself. Touch, the observed lifecycle, data refresh and detaching all
 * start or stop it, and the looping flag keeps at most one copy posted.
 */
package com.velvirio.pgceditor.home.banner.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Outline;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import com.velvirio.pgceditor.home.banner.adapter.BaseBannerAdapter;

import java.util.List;

/**
 * A ViewPager2 carousel: optional endless loop, auto-play every interval, rounded corners, page clicks.
 * Positions handed to the listeners are the data's positions, not the looped ones.
 */
public class BannerViewPager<T, VH extends BaseViewHolder<T>> extends RelativeLayout implements LifecycleEventObserver {

    public interface OnPageClickListener {
        void onPageClick(int position);
    }

    private final ViewPager2 viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BaseBannerAdapter<T, VH> adapter;
    private ViewPager2.OnPageChangeCallback pageChangeCallback;
    private OnPageClickListener pageClickListener;
    private boolean canLoop;
    private boolean disallowIntercept;
    private boolean looping;
    /**
     * Auto-play interval in milliseconds.
     */
    private int interval = 3000;
    /**
     * Zero or less means auto-play uses ViewPager2's own smooth scroll instead of a timed fake
     * drag.
     */
    private int scrollDuration;

    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            // With fewer than two items the task stops re-posting itself.
            if (adapter != null && adapter.getData().size() > 1) {
                scrollToNext();
                handler.postDelayed(this, interval);
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BannerViewPager<T, VH> setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
        return this;
    }

    public BannerViewPager<T, VH> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    public BannerViewPager<T, VH> setRoundCorner(final int radius) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Clipping is on only for a positive radius; the outline is still installed either way.
        setClipToOutline(radius > 0);
        return this;
    }

    public BannerViewPager<T, VH> setOffScreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
        return this;
    }

    public BannerViewPager<T, VH> setLifecycleRegistry(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
        return this;
    }

    public BannerViewPager<T, VH> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public BannerViewPager<T, VH> disallowInterceptTouchEvent(boolean disallow) {
        this.disallowIntercept = disallow;
        return this;
    }

    public BannerViewPager<T, VH> setAdapter(BaseBannerAdapter<T, VH> adapter) {
        this.adapter = adapter;
        return this;
    }

    /**
     * Only one callback is kept, and setting another replaces it.
     */
    public BannerViewPager<T, VH> registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        this.pageChangeCallback = callback;
        return this;
    }

    public BannerViewPager<T, VH> setOnPageClickListener(OnPageClickListener listener) {
        this.pageClickListener = listener;
        return this;
    }

    /** Attaches the adapter (with no data yet) to the pager. */
    public void create() {
        // canLoop and the click listener reach the adapter only here, so set them before create();
        // a later setCanLoop changes only this view's flag.
        adapter.setCanLoop(canLoop);
        adapter.setPageClickListener(pageClickListener);
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeCallback != null) {
                    pageChangeCallback.onPageScrolled(adapter.getRealPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (pageChangeCallback != null) {
                    pageChangeCallback.onPageSelected(adapter.getRealPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeCallback != null) {
                    pageChangeCallback.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public List<T> getData() {
        return adapter.getData();
    }

    public void refreshData(List<T> list) {
        // Stopping first keeps a queued page turn from firing against the old data.
        stopLoop();
        adapter.setData(list);
        int size = adapter.getData().size();
        // When looping, start near the middle at a multiple of the size. For example, 3 items give
        // 250 - 250 % 3 = 249, which is item 0 with room to swipe both ways. Without looping, or
        // with an empty list, the item count equals the size and the start is 0.
        int start = adapter.getItemCount() > size ? BaseBannerAdapter.MAX_VALUE / 2 - (BaseBannerAdapter.MAX_VALUE / 2) % size : 0;
        viewPager.setCurrentItem(start, false);
        startLoop();
    }

    public void startLoop() {
        // Auto-play is skipped if it is already running, looping is off, or there are fewer than
        // two items.
        if (!looping && canLoop && adapter != null && adapter.getData().size() > 1) {
            handler.postDelayed(loopTask, interval);
            looping = true;
        }
    }

    public void stopLoop() {
        // a page turn in progress ends where it is (ViewPager2 refuses setCurrentItem during a fake drag)
        if (viewPager.isFakeDragging()) {
            viewPager.endFakeDrag();
        }
        if (looping) {
            handler.removeCallbacks(loopTask);
            looping = false;
        }
    }

    private void scrollToNext() {
        final int next = viewPager.getCurrentItem() + 1;
        // Past the last adapter position, the pager jumps back to position 0 without animation.
        if (next >= adapter.getItemCount()) {
            viewPager.setCurrentItem(0, false);
            return;
        }
        final int width = viewPager.getWidth();
        // Falls back to a normal smooth scroll if no duration is set, the pager is not yet
        // measured, or a fake drag cannot begin.
        if (scrollDuration <= 0 || width == 0 || !viewPager.beginFakeDrag()) {
            viewPager.setCurrentItem(next, true);
            return;
        }
        // drag by one page width over scrollDuration; towards the next page is leftwards unless RTL
        final float direction = getLayoutDirection() == LAYOUT_DIRECTION_RTL ? 1f : -1f;
        // Holds the last animated value so each update drags only the difference. For example,
        // values 120 then 300 drag 120px and then 180px.
        final int[] dragged = {0};
        ValueAnimator animator = ValueAnimator.ofInt(0, width);
        animator.setDuration(scrollDuration);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            // stopLoop may already have ended the drag midway, so the remaining updates do
            // nothing.
            if (viewPager.isFakeDragging()) {
                viewPager.fakeDragBy(direction * (value - dragged[0]));
            }
            dragged[0] = value;
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Ending the drag lets ViewPager2 settle on the nearest page.
                if (viewPager.isFakeDragging()) {
                    viewPager.endFakeDrag();
                }
            }
        });
        animator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A finger down pauses auto-play and can ask the parent not to steal the gesture; lifting
        // or cancelling resumes it. The event always goes on to super.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopLoop();
                if (disallowIntercept && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startLoop();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Auto-play follows the lifecycle: it runs while resumed and stops on pause or destroy.
        if (event == Lifecycle.Event.ON_RESUME) {
            startLoop();
        } else if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_DESTROY) {
            stopLoop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes any pending loop task so nothing fires after the view leaves the window.
        stopLoop();
        super.onDetachedFromWindow();
    }
}
