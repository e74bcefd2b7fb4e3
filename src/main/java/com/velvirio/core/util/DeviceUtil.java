/*
 * Static helpers that read device, locale, telephony, location and display facts through the
 * application context from AppContext. Screen sizes are read once by reflection on Display and
 * cached in static fields. Zero in a cache means the size is not known yet or the lookup failed,
 * so later calls try again. Telephony and time-zone lookups swallow exceptions and return null or
 * an empty string. getAndroidName maps the SDK level through the nested DeviceName enum, and
 * getDeviceInfo and getResolution rely on the cached screen size.
 */
package com.velvirio.core.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.LocaleList;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;

import com.velvirio.core.app.AppContext;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceUtil {

    /**
     * Cached full screen height in pixels, including system bars; zero means initScreenArgs has
     * not yet succeeded. Because the field is public, an outside write changes what the getters
     * return.
     */
    public static int sScreenHeight;

    /**
     * Cached full screen width in pixels, set together with sScreenHeight.
     */
    public static int sScreenWidth;

    /**
     * Cached height taken from Display.getMetrics rather than getRealMetrics; zero makes the next
     * call look it up again.
     */
    private static int sScreenHeightForNoNavigation;

    public static boolean areNotificationsEnabled() {
        return NotificationManagerCompat.from(AppContext.getContext()).areNotificationsEnabled();
    }

    /**
     * Builds the enum constant name from the SDK level, so level 29 gives "API29" and then "Q".
     * Levels above 30 have no constant and return "Unknown" instead of reaching valueOf, which
     * would throw.
     */
    public static String getAndroidName() {
        int version = getAndroidVersion();
        if (version <= 30) {
            return DeviceName.valueOf("API" + version).getName();
        } else {
            return "Unknown";
        }
    }

    public static int getAndroidVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Returns the SIM country as upper-case letters when it is exactly two characters long.
     * Otherwise it falls back to the network country, but not on CDMA phones. Returns null when
     * nothing qualifies or any call throws.
     */
    public static String getCountryISO() {
        String res = null;
        try {
            TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                String simCountryIso = tm.getSimCountryIso();
                if (simCountryIso != null && simCountryIso.length() == 2) {
                    // Locale.US keeps the upper-casing independent of the device language.
                    res = simCountryIso.toUpperCase(Locale.US);
                } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                    String networkCountryIso = tm.getNetworkCountryIso();
                    if (networkCountryIso != null && networkCountryIso.length() == 2) {
                        res = networkCountryIso.toUpperCase(Locale.US);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return res;
    }

    /**
     * Joins brand, model, build display, release version and resolution with "/" in that fixed
     * order. Separators are always written, so an empty field leaves an empty slot: with an empty
     * display string the result looks like "brand/model//11/1080*2400".
     */
    public static String getDeviceInfo() {
        StringBuilder sb = new StringBuilder();
        String device = Build.BRAND;
        String model = Build.MODEL;
        String display = Build.DISPLAY;
        String version = Build.VERSION.RELEASE;
        // Also starts the lazy screen-size lookup; after a failure this is "0*0", which is not
        // empty and so is still appended.
        String resolution = getResolution();

        if (!TextUtils.isEmpty(device)) {
            sb.append(device);
        }
        sb.append("/");
        if (!TextUtils.isEmpty(model)) {
            sb.append(model);
        }
        sb.append("/");
        if (!TextUtils.isEmpty(display)) {
            sb.append(display);
        }
        sb.append("/");
        if (!TextUtils.isEmpty(version)) {
            sb.append(version);
        }
        sb.append("/");
        if (!TextUtils.isEmpty(resolution)) {
            sb.append(resolution);
        }
        return sb.toString();
    }

    /**
     * From API 24 (N) the first entry of the default LocaleList is used; older releases use
     * Locale.getDefault().
     */
    public static Locale getLocale() {
        Locale systemLocale = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            systemLocale = LocaleList.getDefault().get(0);
        else
            systemLocale = Locale.getDefault();
        return systemLocale;
    }

    /**
     * Returns the last cached fix as strings in the order (longitude, latitude), longitude first.
     * Returns null if neither location permission is granted, no LocationManager exists, or no
     * enabled provider has a cached fix. GPS is tried before the network provider, and no new fix
     * is requested.
     */
    @Nullable
    public static Pair<String, String> getLocation() {
        if (ContextCompat.checkSelfPermission(AppContext.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(AppContext.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return null;

        LocationManager locationManager = (LocationManager) AppContext.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null)
            return null;
        Location location;
        // The assignment inside the condition runs only when the provider is enabled, because &&
        // short-circuits.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && (location = locationManager
                .getLastKnownLocation(LocationManager.GPS_PROVIDER)) != null) {
            return new Pair<String, String>(String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()));
        }
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                && (location = locationManager
                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER)) != null) {
            return new Pair<String, String>(String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()));
        }
        return null;
    }

    /**
     * Formats as width*height in pixels, for example "1080*2400".
     */
    public static String getResolution() {
        initScreenArgs();
        return sScreenWidth + "*" + sScreenHeight;
    }

    public static int getScreenHeight() {
        initScreenArgs();
        return sScreenHeight;
    }

    /**
     * Height in pixels from Display.getMetrics, cached after the first non-zero result.
     */
    public static int getScreenHeightForNoNavigation() {
        initScreenHeightForNoNavigation();
        return sScreenHeightForNoNavigation;
    }

    public static int getScreenWidth() {
        initScreenArgs();
        return sScreenWidth;
    }

    /**
     * Returns the SIM operator code only when the SIM state is READY. In every other state, and on
     * any exception, it returns the empty string.
     */
    public static String getSimOperator() {
        String simOperator = "";
        try {
            TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                int simState = tm.getSimState();
                if (simState == TelephonyManager.SIM_STATE_READY) {
                    simOperator = tm.getSimOperator();
                }
            }
        } catch (Exception ignored) {
        }
        return simOperator;
    }

    public static String getSystemBrand() {
        return Build.BRAND;
    }

    public static String getSystemCountry() {
        return getLocale().getCountry();
    }

    public static String getSystemDisplay() {
        return Build.DISPLAY;
    }

    @NonNull
    public static String getSystemLanguage() {
        // The result is lower-cased with Locale.US and never null, so callers can compare it
        // directly.
        String language = getLocale().getLanguage();
        return language != null ? language.toLowerCase(Locale.US) : "";
    }

    /**
     * Joins language and country with an underscore, as in "en_US". When the locale has no country
     * the result ends in "_", such as "en_".
     */
    public static String getSystemLanguageWithCountry() {
        return getLocale().getLanguage() + "_" + getLocale().getCountry();
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * Short, non-daylight name of the default zone in English, for example "PST" for
     * America/Los_Angeles. AssertionError is caught on its own because it is an Error and would
     * pass the Exception clause.
     */
    @NonNull
    public static String getTimeZone() {
        String timeZoneId = "";
        try {
            /**
             * 当获取时区信息出现异常时设置为空串
             */
            TimeZone tz = TimeZone.getDefault();
            if (tz != null) {
                timeZoneId = tz.getDisplayName(false, TimeZone.SHORT, Locale.ENGLISH);
            }
        } catch (AssertionError ignored) {
        } catch (Exception ignored) {
        }

        return timeZoneId;
    }

    /**
     * Queries the display only while either cached size is zero. getRealMetrics is called through
     * reflection, and if that fails both sizes are reset to zero so the pair stays consistent and
     * the next call tries again.
     */
    public static void initScreenArgs() {
        if (sScreenWidth == 0 || sScreenHeight == 0) {
            WindowManager wm = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // Real metrics, including the system bars
            try {
                Class<?> c = Class.forName("android.view.Display");
                Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(display, displayMetrics);
                sScreenWidth = displayMetrics.widthPixels;
                sScreenHeight = displayMetrics.heightPixels;
            } catch (Exception ignored) {
                sScreenHeight = 0;
                sScreenWidth = 0;
            }
        }
    }

    /**
     * Same lazy pattern as initScreenArgs, but with getMetrics, whose height may be smaller than
     * the real height because system decorations can be left out.
     */
    private static void initScreenHeightForNoNavigation() {
        if (sScreenHeightForNoNavigation == 0) {
            WindowManager wm = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();

            try {
                Class<?> c = Class.forName("android.view.Display");
                Method method = c.getMethod("getMetrics", DisplayMetrics.class);
                method.invoke(display, displayMetrics);
                sScreenHeightForNoNavigation = displayMetrics.heightPixels;
            } catch (Exception e) {
                sScreenHeightForNoNavigation = 0;
            }
        }
    }

    /**
     * Returns true on the first heuristic that matches, otherwise false. The checks look for known
     * SDK product names, a generic fingerprint, emulator model, manufacturer and hardware names,
     * or "nox" in several build fields. The context is used only to read android_id.
     */
    public static boolean isEmulator(Context context) {

        String imei = Settings.Secure.getString(context.getContentResolver(), "android_id");
        String product = Build.PRODUCT;
        // A null android_id on its own counts as an emulator.
        if ("sdk".equals(product) || "google_sdk".equals(product) || imei == null) {
            return true;
        }

        String model = Build.MODEL;
        if (model.contains("Android SDK built for x86")) {
            return true;
        } else if (Build.FINGERPRINT.startsWith("generic")
                || model.contains("google_sdk")) {
            return true;
        } else if (model.toLowerCase().contains("droid4x")) {
            return true;
        } else if (model.contains("Emulator")) {
            return true;
        } else if (Build.MANUFACTURER.contains("Genymotion")) {
            return true;
        }

        String hardware = Build.HARDWARE;
        if (hardware.equals("goldfish") || hardware.equals("vbox86")
                || product.equals("sdk_x86") || product.equals("vbox86p")) {
            return true;
        }

        // These "nox" checks ignore case, unlike the exact hardware and product matches above.
        if (Build.BOARD.toLowerCase().contains("nox") || Build.BOOTLOADER.toLowerCase().contains("nox")
                || hardware.toLowerCase().contains("nox") || product.toLowerCase().contains("nox")
                || Build.SERIAL.toLowerCase().contains("nox")) {
            return true;
        }
        return false;
    }

    /**
     * Treats the large and xlarge screen-size buckets as tablets by comparing the masked
     * screenLayout value with SCREENLAYOUT_SIZE_LARGE. A null context, resources or configuration
     * gives false.
     */
    public static boolean isPad(Context context) {
        if (context != null && context.getResources() != null && context.getResources().getConfiguration() != null) {
            return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        }
        return false;
    }

    public static boolean isRtl(Context context) {
        if (context == null) {
            return false;
        }
        // 1 is the RTL layout direction, so a right-to-left locale such as Arabic or Hebrew
        // returns true.
        return TextUtilsCompat.getLayoutDirectionFromLocale(context.getResources().getConfiguration().locale) == 1;
    }

    /**
     * Scans the installed packages for an exact package-name match. On newer Android releases the
     * list holds only the packages visible to this app, so an installed package that is hidden
     * reports false.
     */
    public static boolean isSetUpApp(String packagename) {
        List<PackageInfo> packages = AppContext.getContext().getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            if (packageInfo.packageName.equals(packagename))
                return true;
        }
        return false;
    }

    public static boolean isSmallScreen() {
        // Compares the width in pixels, not dp; a failed screen lookup leaves the width at 0,
        // which counts as small.
        return DeviceUtil.getScreenWidth() <= 480;
    }

    /**
     * getAndroidName reaches these constants only through valueOf, so each constant name must stay
     * "API" plus the level. Several levels share a release name, such as 24 and 25.
     */
    public enum DeviceName {
        // API level -> release name
        API1("BASE"),
        API2("BASE_1_1"),
        API3("CUPCAKE"),
        API4("DONUT"),
        API5("ECLAIR"),
        API6("ECLAIR_0_1"),
        API7("ECLAIR_MR1"),
        API8("FROYO"),
        API9("GINGERBREAD"),
        API10("GINGERBREAD_MR1"),
        API11("HONEYCOMB"),
        API12("HONEYCOMB_MR1"),
        API13("HONEYCOMB_MR2"),
        API14("ICE_CREAM_SANDWICH"),
        API15("ICE_CREAM_SANDWICH_MR1"),
        API16("JELLY_BEAN"),
        API17("JELLY_BEAN_MR1"),
        API18("JELLY_BEAN_MR2"),
        API19("KITKAT"),
        API20("KITKAT_WATCH"),
        API21("LOLLIPOP"),
        API22("LOLLIPOP_MR1"),
        API23("Marshmallow"),
        API24("Nougat"),
        API25("Nougat"),
        API26("Oreo"),
        API27("Oreo"),
        API28("Pie"),
        API29("Q"),
        API30("R");

        private String name;

        DeviceName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
