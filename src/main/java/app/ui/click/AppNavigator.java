/*
 * Static helpers that move the user between screens: the system app-details settings page for this
 * package, a VIEW intent for the in-app browser page, and a return to the login screen after the
 * session is cleared. The static _redirectTime is the only shared state and throttles login
 * redirects.
 */
package app.ui.click;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.velvirio.core.app.AppContext;
import app.session.UserSession;

import com.velvirio.pgceditor.login.LoginActivity;

public class AppNavigator {
    /**
     * Wall-clock millis of the last login redirect; starting at 0 lets the first redirect through.
     */
    public static long _redirectTime = 0;

    public static void openAppDetails(Activity activity) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    public static void openPermissionSettings(Activity activity) {
        openAppDetails(activity);
    }

    /**
     * build Inner web browser page intent
     */
    public static Intent buildBrowserIntent(String url) {
        Uri uri = new Uri.Builder().scheme("eagleee").authority("com.velvirio.pgceditor").path("browser")
                .appendQueryParameter("url", url.trim())
                .build();
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    public static void redirectToLogin() {
        UserSession.getInstance().logout();
        // The session is cleared even when no activity is current.
        if (AppContext.getCurrentActivity() == null) {
            return;
        }

        long now = System.currentTimeMillis();
        // Calls within 2000 ms of the last redirect only log out; e.g. a second call 1500 ms later
        // starts no second LoginActivity.
        if (now - _redirectTime > 2000) {
            _redirectTime = now;
            AppContext.getCurrentActivity().startActivity(new Intent(AppContext.getCurrentActivity(), LoginActivity.class));
            AppContext.getCurrentActivity().finish();
        }

    }
}
