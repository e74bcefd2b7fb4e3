/*
 * Vibrates the device for the given milliseconds through the app-wide context, doing nothing when
 * no vibrator service is returned.
 */
package com.velvirio.pgceditor.video.helper;

import android.content.Context;
import android.os.Vibrator;

import com.velvirio.core.app.AppContext;

/**
 * 震动反馈
 */
public class VibrateHelper {

    public static void Vibrate(long milliseconds) {
        Vibrator vibrator = (Vibrator) AppContext.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }
}
