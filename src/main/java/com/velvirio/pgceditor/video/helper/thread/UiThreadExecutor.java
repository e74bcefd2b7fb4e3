/*
 * Posts runnables to the main looper, grouping those with a non-empty id under a shared Token
 * passed as the message token so they can be removed together. Each token counts its pending
 * runnables; the overridden dispatchMessage decrements that count after each runnable runs and
 * drops the map entry when it reaches zero. cancelAll removes the token from the map and every
 * message still posted with it.
 */
package com.velvirio.pgceditor.video.helper.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * 在主线程执行任务，任务按 id 归组，可按 id 取消
 */
public final class UiThreadExecutor {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            Runnable callback = msg.getCallback();
            if (callback != null) {
                callback.run();
                // msg.obj holds the token, because postAtTime's token argument becomes the
                // message's obj.
                decrementToken(msg.obj instanceof Token ? (Token) msg.obj : null);
            } else {
                super.dispatchMessage(msg);
            }
        }
    };

    private static final Map<String, Token> TOKENS = new HashMap<>();

    private UiThreadExecutor() {
    }

    public static void runTask(String id, Runnable task, long delay) {
        if ("".equals(id)) {
            // Without an id the runnable is posted with no token, so cancelAll cannot remove it.
            HANDLER.postDelayed(task, delay);
            return;
        }
        // postAtTime takes an uptime timestamp, so the delay is added to uptimeMillis.
        long time = SystemClock.uptimeMillis() + delay;
        HANDLER.postAtTime(task, nextToken(id), time);
    }

    private static Token nextToken(String id) {
        synchronized (TOKENS) {
            Token token = TOKENS.get(id);
            if (token == null) {
                token = new Token(id);
                TOKENS.put(id, token);
            }
            // Counts each posted runnable so the token stays mapped until all of them have run.
            token.runnablesCount++;
            return token;
        }
    }

    private static void decrementToken(Token token) {
        if (token == null) {
            return;
        }
        synchronized (TOKENS) {
            // If the id was cancelled and reused, the map holds a newer token; removing returns
            // that one and it is put back, so only this token's own entry is dropped.
            if (--token.runnablesCount == 0) {
                Token old = TOKENS.remove(token.id);
                if (old != token) {
                    TOKENS.put(token.id, old);
                }
            }
        }
    }

    public static void cancelAll(String id) {
        Token token;
        synchronized (TOKENS) {
            token = TOKENS.remove(id);
        }
        if (token == null) {
            return;
        }
        // Removes only messages posted with this token; runnables posted later under a new token
        // for the same id are unaffected.
        HANDLER.removeCallbacksAndMessages(token);
    }

    private static final class Token {
        /**
         * Read and changed only while holding the TOKENS lock.
         */
        int runnablesCount = 0;
        final String id;

        private Token(String id) {
            this.id = id;
        }
    }
}
