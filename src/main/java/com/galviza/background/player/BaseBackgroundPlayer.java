/*
 * Runs the shared playback loop for both background players on a dedicated thread at background
 * priority. start records the path and listener and posts the subclass's load onto that thread.
 * Both loads shown set STATE_PLAY and send the first decode message. After that, each message
 * decodes one frame, hands it to the listener and schedules the next. Frames alternate between two
 * bitmap slots, so the listener holds one while the next is decoded into the other. The lock
 * guards the handler, the listener and the decode step against release running on another thread.
 */
package com.galviza.background.player;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.galviza.utils.Logger;

public abstract class BaseBackgroundPlayer implements BackgroundPlayerApi {
    public byte[] lock = new byte[0];

    public String sourcePath;
    public String source;
    public int frameIndex = 0;
    //播放速度，范围1.0-4.0
    public float speed = 1.0f;

    public int state = STATE_NONE;
    public Handler handler;
    public Bitmap[] bitmaps = new Bitmap[2];
    public BackgroundBitmapListener listener;

    private static final int MSG_DECODE_NEXT_FRAME = 1;

    public BaseBackgroundPlayer() {
        HandlerThread ht = new HandlerThread("sdk::bg", Process.THREAD_PRIORITY_BACKGROUND);
        ht.start();
        handler = new Handler(ht.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                synchronized (lock) {
                    if (listener == null) {
                        return;
                    }
                    if (state != STATE_PLAY) {
                        return;
                    }
                    // Subclasses may replace the slot inside decodeNextFrame, so the slot is read
                    // again afterwards instead of reusing the argument.
                    int time = decodeNextFrame(bitmaps[frameIndex]);
                    if (time > 0) {
                        listener.onBackgroundBitmapAvailable(bitmaps[frameIndex], source);
                        frameIndex = (frameIndex + 1) % 2;
                        // A positive result is the frame delay in ms, divided by speed: a 66 ms
                        // delay at speed 2.0 waits 33 ms.
                        handler.sendEmptyMessageDelayed(MSG_DECODE_NEXT_FRAME, (long) (time / speed));
                    } else {
                        // A non-positive result skips delivery and retries at once, without
                        // advancing the slot.
                        handler.sendEmptyMessageDelayed(MSG_DECODE_NEXT_FRAME, 0);
                    }
                }
            }
        };
    }

    /**
     * @param speed 播放的速度，1.0~4.0
     */
    @Override
    public final void setSpeed(@FloatRange(from = 1.0, to = 4.0) float speed) {
        Logger.i(TAG_BG, "动态背景播放倍速改变-->" + this.speed + "-->" + speed);
        this.speed = speed;
    }

    public abstract void load();

    public abstract int decodeNextFrame(Bitmap bitmap);

    @Override
    public void start(String path, BackgroundBitmapListener listener) {
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("参数不能为空");
        }
        sourcePath = path;
        this.listener = listener;
        // Loading runs on the handler thread, not on the caller's thread.
        handler.post(this::load);
        state = STATE_LOAD;
        Logger.i(TAG_BG,"------动图背景 start-------");
    }

    @Override
    public final void stop() {
        Logger.i(TAG_BG,"------动图背景 stop-------");
        cancelPending();
        state = STATE_PAUSE;
    }

    /**
     * Drops queued decode messages and marks the player paused; stop calls it, and both load
     * implementations call it before playback restarts.
     */
    public void cancelPending() {
        handler.removeMessages(MSG_DECODE_NEXT_FRAME);
        handler.removeMessages(MSG_DECODE_NEXT_FRAME);
        handler.removeMessages(MSG_DECODE_NEXT_FRAME);
        state = STATE_PAUSE;
    }

    @Override
    public final int getState() {
        return state;
    }

    @Override
    public void release() {
        Logger.i(TAG_BG,"------动图背景 release-------");
        synchronized (lock) {
            if (null != handler) {
                // The handler is nulled under the lock, so a concurrent load sees null and does
                // not post to the quit looper.
                handler.removeCallbacksAndMessages(null);
                handler.getLooper().quit();
                handler = null;
                Logger.i(TAG_BG,"------动图背景 线程退出-------");
            }
            listener = null;
        }
        for (int i = 0, count = bitmaps.length; i < count; i++) {
            if (bitmaps[i] != null && !bitmaps[i].isRecycled()) {
                bitmaps[i].recycle();
                bitmaps[i] = null;
            }
        }
        state = STATE_NONE;
    }

    @FunctionalInterface
    public interface BackgroundBitmapListener {
        void onBackgroundBitmapAvailable(Bitmap bitmap, String source);
    }
}
