/*
 * Draws recorded time as red segments across a bar scaled to maxDuration, one segment per
 * recording part, with a white marker at the minimum duration. While running, a ticker repeats
 * every 50 ms to redraw and check the total. Crossing 5000 ms calls noEnoughTime once, and
 * reaching maxDuration calls overTime and stops the ticker. The total adds the finished parts of
 * the MediaObject given to setData to the time since start. stop saves that elapsed time as the
 * newest part's duration for the caller to read.
 */
package com.velvirio.pgceditor.video.record.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.velvirio.pgceditor.video.record.bean.MediaObject;

/**
 * 分段录制的进度条：每段一截，段与段之间有间隔；达到最短时长、最长时长时通知
 */
public class BreakProgressView extends View {
    /** 最短录制时长（毫秒），达到后可以完成录制 */
    private static final int MIN_DURATION = 5000;
    /**
     * Interval in milliseconds between redraws and checks.
     */
    private static final long TICK = 50;

    public interface OverTimeClickListener {
        void overTime();

        void noEnoughTime();

        void isArriveCountDown();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MediaObject mediaObject;
    private OverTimeClickListener listener;
    /**
     * 15000 ms until setMaxDuration changes it.
     */
    private int maxDuration = 15000;
    private boolean running;
    private long partStart;
    private int newPartDuration;
    /**
     * Makes noEnoughTime fire once per crossing; only setNewRecordTimeType resets it.
     */
    private boolean minReached;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            int progress = getProgress();
            if (!minReached && progress >= MIN_DURATION) {
                minReached = true;
                if (listener != null) {
                    listener.noEnoughTime();
                }
            }
            invalidate();
            // At or over the maximum the ticker is not posted again; running stays true until stop
            // is called.
            if (progress >= maxDuration) {
                if (listener != null) {
                    listener.overTime();
                }
                return;
            }
            postDelayed(this, TICK);
        }
    };

    public BreakProgressView(Context context) {
        super(context);
    }

    public BreakProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(MediaObject mediaObject) {
        this.mediaObject = mediaObject;
        invalidate();
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
        invalidate();
    }

    /**
     * 最长时长改变后重新判断是否已达到最短时长
     */
    public void setNewRecordTimeType() {
        // Recomputed from the current progress, so a recording that is still too short can fire
        // noEnoughTime again later.
        minReached = getProgress() >= MIN_DURATION;
        invalidate();
    }

    public void setOverTimeClickListener(OverTimeClickListener listener) {
        this.listener = listener;
    }

    public void start() {
        running = true;
        partStart = SystemClock.elapsedRealtime();
        // Removes any pending tick so that two start calls do not run two tickers.
        removeCallbacks(ticker);
        post(ticker);
    }

    public void stop() {
        if (running) {
            // Measured on the monotonic clock, separately from the part's own wall-clock times.
            newPartDuration = (int) (SystemClock.elapsedRealtime() - partStart);
        }
        running = false;
        removeCallbacks(ticker);
        invalidate();
    }

    /**
     * 最近录制的一段的时长（毫秒）
     */
    public int getNewPartDuration() {
        return newPartDuration;
    }

    /**
     * 已录制的总时长（毫秒）
     */
    public int getProgress() {
        int done = 0;
        if (mediaObject != null) {
            for (MediaObject.MediaPart part : mediaObject.getMedaParts()) {
                // Parts still recording are skipped because their running time is added below from
                // partStart, which keeps the live part from being counted twice.
                if (!part.recording) {
                    done += part.duration;
                }
            }
        }
        return running ? done + (int) (SystemClock.elapsedRealtime() - partStart) : done;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        paint.setColor(Color.parseColor("#33FFFFFF"));
        canvas.drawRect(0, 0, width, height, paint);
        paint.setColor(Color.parseColor("#FF2D6F"));
        float x = 0;
        if (mediaObject != null) {
            for (MediaObject.MediaPart part : mediaObject.getMedaParts()) {
                // Each part's width is its share of maxDuration; 3000 ms on a 300px bar with a
                // 15000 ms maximum gives 60px. A 2px white gap follows each part.
                float w = width * (float) part.getDuration() / maxDuration;
                // Clipped at the view width so a total past the maximum does not draw beyond the
                // end.
                canvas.drawRect(x, 0, Math.min(width, x + w), height, paint);
                x += w;
                paint.setColor(Color.WHITE);
                canvas.drawRect(x, 0, Math.min(width, x + 2), height, paint);
                paint.setColor(Color.parseColor("#FF2D6F"));
                x += 2;
            }
        }
        paint.setColor(Color.WHITE);
        // With a 15000 ms maximum on a 300px bar, the marker sits at 100px.
        float min = width * (float) MIN_DURATION / maxDuration;
        canvas.drawRect(min, 0, min + 2, height, paint);
    }
}
