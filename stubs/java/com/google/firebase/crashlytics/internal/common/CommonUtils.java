// Stands in for Firebase Crashlytics' CommonUtils (com.google.firebase:firebase-crashlytics, not served by the registry): isRooted only.
package com.google.firebase.crashlytics.internal.common;

import android.content.Context;
import android.os.Build;

import java.io.File;

public class CommonUtils {

    /** As Crashlytics decides it: a test-keys build, or a su binary / Superuser app on the system. */
    public static boolean isRooted(Context context) {
        String buildTags = Build.TAGS;
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }
        return new File("/system/app/Superuser.apk").exists() || new File("/system/xbin/su").exists();
    }
}
