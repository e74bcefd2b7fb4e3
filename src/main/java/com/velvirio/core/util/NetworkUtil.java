/*
 * Answers network questions from the ConnectivityManager's active network, looked up on every call
 * through AppContext's Application. isNetworkAvailable, isWifi and getNetworkType each treat a
 * missing manager, no active network or a network that is not connected as offline. getNetworkType
 * then gives "UNKNOWN", "WIFI" for Wi-Fi, and otherwise the platform's type name, for example
 * "MOBILE".
 */
package com.velvirio.core.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.velvirio.core.app.AppContext;

/**
 * The state of the device's network, as the app reports it ("UNKNOWN" when offline).
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    @SuppressLint("MissingPermission")
    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getNetworkType() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return "UNKNOWN";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        return info.getTypeName();
    }

    @SuppressLint("MissingPermission")
    public static int getWifiRssi() {
        // Asks the application context for the Wi-Fi service.
        WifiManager manager = (WifiManager) AppContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Gives the signal strength of the current Wi-Fi connection in dBm, or 0 when there is no
        // WifiManager.
        return manager == null ? 0 : manager.getConnectionInfo().getRssi();
    }
}
