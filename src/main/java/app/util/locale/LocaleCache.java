/*
 * Holds the current locale in a static field: filled from the system configuration when the class
 * loads and refreshed whenever a registered instance receives a configuration change.
 */
package app.util.locale;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import androidx.annotation.NonNull;

import java.util.Locale;

public class LocaleCache implements ComponentCallbacks {
    public static Locale currentLocale;

    static {
        Configuration sysConfig = Resources.getSystem().getConfiguration();
        updateLocale(sysConfig);
    }

    public static Locale getCurrentLocale() {
        return currentLocale;
    }

    public static void registerConfigListener(Context context) {
        // Each call registers a new instance, and every instance writes the same static field.
        context.registerComponentCallbacks(new LocaleCache());
    }

    public static void updateLocale(Configuration config) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and above the first entry of the locale list is taken.
            currentLocale = config.getLocales().get(0);
        } else {
            currentLocale = config.locale;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        updateLocale(newConfig);
    }

    @Override
    public void onLowMemory() {

    }
}
