/*
 * Provides two helpers for tests: one reads a message's status from the backend's in-memory list,
 * and one registers a partner app with Robolectric's package manager so that view intents for its
 * links resolve to an activity.
 */
package support;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import backend.Store;

import com.alibaba.fastjson.JSONObject;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The backend's message status and the partner app, shared by the notice, push and deep-link tests. */
public final class NoticeSupport {

    private NoticeSupport() {
    }

    /** A message's status in the backend (1 unread, 2 read). */
    public static int status(Store store, List<JSONObject> messages, int id) {
        // Locks on the store, the same monitor the backend's request handler holds, so the list is
        // not read while a request changes it.
        synchronized (store) {
            for (JSONObject message : messages) {
                if (message.getIntValue("id") == id) {
                    return message.getIntValue("status");
                }
            }
        }
        // An id that matches no message gives 0, which is neither status.
        return 0;
    }

    /** A device with the Eagleee app, which opens its eagleee://com.hatsune.eagleee links. */
    public static void installEagleee() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.hatsune.eagleee";
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = "com.hatsune.eagleee";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ComponentName component = new ComponentName("com.hatsune.eagleee", "com.hatsune.eagleee.DeepLinkActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        // Intents sent through startActivity carry the default category, so the filter needs it.
        // The null port accepts links with any port.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("eagleee");
        filter.addDataAuthority("com.hatsune.eagleee", null);
        try {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
        } catch (Exception e) {
            // Any failure to add the filter fails the calling test at once.
            throw new AssertionError(e);
        }
    }
}
