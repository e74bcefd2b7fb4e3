/*
 * Looks up one string in the application's manifest meta-data on every call, with no caching, and
 * returns null when the key or meta-data is absent, when the value isn't a string, or when the
 * package lookup fails.
 */
package app.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the app's settings: the {@code <meta-data>} values of the manifest's application.
 */
public final class ConfigReader {

    private ConfigReader() {
    }

    public static String getString(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
