/*
 * Static device and app identifiers: the Android ID, fixed package and version values, a
 * config-read developer string, the advertising ID and an install UUID. The last two are cached in
 * static fields and in shared preferences, so after the first read they come from memory.
 */
package app.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;

import app.config.ConfigReader;
import com.velvirio.core.app.AppContext;
import com.velvirio.core.storage.prefs.SharedPrefsUtil;

import java.util.UUID;

public final class DeviceInfo {

    public static String uuid;
    public static String gadId;

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        return Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getPackageName() {
        return "com.velvirio.pgceditor";
    }

    public static int getVersionCode() {
        return 19109;
    }

    public static String getVersionName() {
        return "V1.9.109";
    }

    public static String getDeveloper(Context context) {
        return ConfigReader.getString(context, "developer");
    }

    /**
     * Lookup order is memory, then preferences, then the ads client. An empty fetch result is not
     * stored, so a later call tries the client again.
     */
    @WorkerThread
    public static String getGadId() {
        if (TextUtils.isEmpty(gadId)) {
            gadId = SharedPrefsUtil.getString("pgceditor_SharedPreferences_file", "GADID", "");
        }

        if (TextUtils.isEmpty(gadId)) {
            gadId = fetchGadId();
            if (!TextUtils.isEmpty(gadId)) {
                SharedPrefsUtil.putString("pgceditor_SharedPreferences_file", "GADID", gadId);

            }
        }

        return gadId;
    }

    /**
     * Returns the cached value without any I/O; it is null until getGadId or a direct assignment
     * has set it.
     */
    @MainThread
    public static String peekGadId() {
        return gadId;
    }

    @WorkerThread
    public static String fetchGadId() {
        // Any exception becomes an empty string, which getGadId treats as not found.
        try {
            return com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(AppContext.getContext()).getId();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getUuid() {
        if (TextUtils.isEmpty(uuid)) {
            uuid = SharedPrefsUtil.getString("pgceditor_SharedPreferences_file", "uuid", "");
        }

        // A new random UUID is made only when none is cached or stored, so the value stays stable
        // until the preferences are cleared.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SharedPrefsUtil.putString("pgceditor_SharedPreferences_file", "uuid", uuid);
        }

        return uuid;
    }

}
