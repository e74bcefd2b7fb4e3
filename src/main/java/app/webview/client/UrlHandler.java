package app.webview.client;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * What the browser does with a link: web pages load in the WebView, other schemes go to the app
 * that handles them.
 */
public final class UrlHandler {

    private UrlHandler() {
    }

    /** @return true when the link was handled here, false when the WebView should load it */
    public static boolean handleUrl(Activity activity, String url) {
        if (url.startsWith("http:") || url.startsWith("https:")) {
            return false;
        }
        if (isActivityDead(activity)) {
            return true;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    public static boolean isActivityDead(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
