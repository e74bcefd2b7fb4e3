/*
 * Gives two ways to get resources in another locale. create builds a separate Resources from a
 * copied Configuration and leaves the context as it was. apply changes the JVM default locale and
 * updates the context's own Resources in place.
 */
package app.util.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Resources in a given locale, and the switch of a Context's resources to a locale.
 */
final class LocaleResources {

    private LocaleResources() {
    }

    static Resources create(Context context, Locale locale) {
        // A copy is needed because setLocale on the live configuration would change the context's
        // resources too.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config).getResources();
    }

    static void apply(Context context, Locale locale) {
        // Changes the default for the whole process, not only this context.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
