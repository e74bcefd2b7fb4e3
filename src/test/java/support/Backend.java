package support;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.provider.Settings;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Starts the backend replacement and points the app's api_host setting at it. */
public final class Backend {

    private Backend() {
    }

    public static BackendServer start() throws Exception {
        // Port 0 takes any free port, and server.port() gives the one actually bound.
        BackendServer server = BackendServer.start(0);
        Context context = RuntimeEnvironment.getApplication();
        ApplicationInfo info = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo;
        // metaData is null when the manifest declares none, so a bundle is created before writing.
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        // This must be set before an activity reads api_host, which is why tests call this in
        // setUp before building activities.
        info.metaData.putString("api_host", "http://127.0.0.1:" + server.port());
        // a device always has an ANDROID_ID; Robolectric's has none until it is set
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        return server;
    }

    /** The user's newest post on the server (the highest postId), or null. */
    public static JSONObject newestPostOf(BackendServer server, String userId) {
        JSONObject newest = null;
        for (JSONObject post : server.store().posts) {
            if (userId.equals(post.getString("userId")) && (newest == null || post.getIntValue("postId") > newest.getIntValue("postId"))) {
                newest = post;
            }
        }
        return newest;
    }
}
