/*
 * Reads the saved language preference and applies it through LocaleResources, falling back to the
 * locale held by LocaleCache. init must run so that the cached active locale follows configuration
 * changes.
 */
package app.util.locale;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.velvirio.core.storage.prefs.SharedPrefsUtil;

import java.util.Locale;

public class LocaleManager {
    public static Locale getSavedLocale() {
        // Only the language part is kept; when nothing is saved the active locale's language is
        // the default.
        return new Locale(SharedPrefsUtil.getString("pgceditor_SharedPreferences_file", "language", getActiveLocale().getLanguage()));
    }

    public static Resources getLocalizedResources(Context context) {
        Locale locale = getSavedLocale();
        return LocaleResources.create(context, locale);
    }

    public static String getSavedCountry() {
        // Comes from the active locale, not from the saved preference.
        return getActiveLocale().getCountry();
    }

    public static Locale getActiveLocale() {
        return LocaleCache.getCurrentLocale();
    }

    /**
     * Registers the locale cache for configuration changes.
     */
    public static void init(Application application) {
        LocaleCache.registerConfigListener(application);
    }

    /**
     * Applies the saved language to the given context.
     */
    public static void applySavedLanguage(Context context) {
        Locale savedLocale;
        // Unset defaults to en; fr maps to Locale.FRANCE, ar to a bare ar locale, and any other
        // value, such as de, to English.
        String language = SharedPrefsUtil.getString("pgceditor_SharedPreferences_file", "language", "en");
        if (TextUtils.isEmpty(language)) {
            savedLocale = getActiveLocale();
            applyLocale(context, savedLocale);
        } else if ("fr".equals(language)) {
            savedLocale = Locale.FRANCE;
        } else if ("ar".equals(language)) {
            savedLocale = new Locale("ar");
        } else {
            savedLocale = Locale.ENGLISH;
        }
        applyLocale(context, savedLocale);
    }

    public static boolean applyLocale(Context context, Locale locale) {
        LocaleResources.apply(context, locale);
        return true;
    }
}
