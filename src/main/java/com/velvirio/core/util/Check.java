package com.velvirio.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Collection;

/**
 * Checks that the code makes before it uses a list, an Activity or a deep link.
 */
public final class Check {

    private Check() {
    }

    public static boolean hasData(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    public static boolean noData(Collection<?> collection) {
        return !hasData(collection);
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Whether an installed app handles the deep link. */
    public static boolean isDeeplinkAlive(Context context, String deepLink) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
