/*
 * Gives the process a single background player that forwards each call to a frame-sequence or GIF
 * implementation. getInstance builds it lazily under double-checked locking, and the constructor
 * reads the static type only once. So setImplType must run before the first getInstance, or after
 * release, to take effect. release tears down the delegate and clears the singleton, so the next
 * getInstance builds a fresh one.
 */
package com.galviza.background.player;

import androidx.annotation.FloatRange;

import com.galviza.background.player.frames.FrameBackgroundPlayer;
import com.galviza.background.player.gif.GifBackgroundPlayer;

public final class BackgroundPlayer implements BackgroundPlayerApi {
    private static BackgroundPlayer instance;
    /**
     * 静态实现的类型，默认为2(连续帧)
     * 1:Gif，2：连续帧
     */
    private static int implType = 2;

    private BackgroundPlayerApi delegate;

    /**
     * Type 2 selects the frame player and type 1 the GIF player; the choice stays fixed for the
     * lifetime of this instance.
     */
    private BackgroundPlayer() {
        if (implType == 2) {
            delegate = new FrameBackgroundPlayer();
        }else  if(implType==1){
            delegate=new GifBackgroundPlayer();
        }
    }

    public static BackgroundPlayer getInstance() {
        if (instance == null) {
            synchronized (BackgroundPlayer.class) {
                if (instance == null) {
                    instance = new BackgroundPlayer();
                }
            }
        }
        return instance;
    }

    /**
     * 设置静态动态类型实现，1:Gif，2：连续帧
     */
    public static void setImplType(int type) {
        BackgroundPlayer.implType = type;
    }

    @Override
    public final void setSpeed(@FloatRange(from = 1.0, to = 4.0) float speed) {
        delegate.setSpeed(speed);
    }

    @Override
    public synchronized final void start(String path, BaseBackgroundPlayer.BackgroundBitmapListener listener) {
        delegate.start(path, listener);
    }

    @Override
    public synchronized final void stop() {
        if (delegate != null) {
            delegate.stop();
        }
    }

    @Override
    public final int getState() {
        return delegate.getState();
    }

    @Override
    public synchronized final void release() {
        if (delegate != null) {
            delegate.release();
            // Clearing the delegate lets a second release call skip the teardown step.
            delegate = null;
        }
        instance = null;
    }
}
