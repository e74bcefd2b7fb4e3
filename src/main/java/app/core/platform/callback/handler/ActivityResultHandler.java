/*
 * Keeps a process-wide map from request code to callback. startForResult takes the next code,
 * stores the callback under it and starts the activity; handleResult, reached directly or through
 * its two aliases, looks the code up, removes it and runs the callback once. The host activity
 * must forward onActivityResult here, or its callbacks are never run or removed.
 */
package app.core.platform.callback.handler;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

/**
 * Starts an activity for a result with a callback, and hands the result to that callback when
 * the calling activity's onActivityResult passes it here.
 */
public final class ActivityResultHandler {

    public interface Callback {
        boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    }

    private static final int FIRST_REQUEST_CODE = 0x4000;
    private static final SparseArray<Callback> CALLBACKS = new SparseArray<>();
    private static int nextRequestCode = FIRST_REQUEST_CODE;

    private ActivityResultHandler() {
    }

    public static void startForResult(Activity activity, Intent intent, Callback callback) {
        int requestCode = nextRequestCode;
        // Codes run from 0x4000 to 0xffff (16384 to 65535) and then wrap, which gives 49152 codes
        // per cycle, each within 16 bits; put replaces any callback still held under a reused
        // code.
        nextRequestCode = nextRequestCode == 0xffff ? FIRST_REQUEST_CODE : nextRequestCode + 1;
        CALLBACKS.put(requestCode, callback);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void handleResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Callback callback = CALLBACKS.get(requestCode);
        if (callback != null) {
            // The entry is removed before the call, so it is gone even if the callback throws; the
            // callback's boolean result is not read.
            CALLBACKS.remove(requestCode);
            callback.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public static void handle(Activity activity, int requestCode, int resultCode, Intent data) {
        handleResult(activity, requestCode, resultCode, data);
    }

    public static void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        handleResult(activity, requestCode, resultCode, data);
    }
}
