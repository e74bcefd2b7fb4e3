/*
 * Passes messages to android.util.Log: the one-argument methods log under the fixed tag, the
 * two-argument ones under the caller's tag, and e(msg, throwable) also logs the stack trace.
 */
package com.galviza.utils;

import android.util.Log;

/**
 * SDK 日志，默认 tag 为 "vskit"
 */
public final class Logger {
    private static final String TAG = "vskit";

    private Logger() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String msg, Throwable throwable) {
        Log.e(TAG, msg, throwable);
    }
}
