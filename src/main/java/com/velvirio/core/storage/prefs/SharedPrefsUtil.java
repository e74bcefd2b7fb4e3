/*
 * Reads and writes single string, boolean and int values in a named, private SharedPreferences
 * file, reached through the Application that AppContext holds, so AppContext.init must have run
 * first. Each write opens its own editor and finishes with apply, which updates memory at once and
 * writes to disk in the background.
 */
package com.velvirio.core.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvirio.core.app.AppContext;

/**
 * Values kept in the app's SharedPreferences: each call names the file, the key and the value
 * (or the default to read back when the key is absent).
 */
public final class SharedPrefsUtil {

    private SharedPrefsUtil() {
    }

    /**
     * Looked up by name on every call, so the same file name always reaches the same file.
     */
    private static SharedPreferences prefs(String fileName) {
        return AppContext.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static String getString(String fileName, String key, String defValue) {
        return prefs(fileName).getString(key, defValue);
    }

    public static void putString(String fileName, String key, String value) {
        prefs(fileName).edit().putString(key, value).apply();
    }

    public static void save(String fileName, String key, String value) {
        putString(fileName, key, value);
    }

    /**
     * The default comes back only when the key is absent from the file.
     */
    public static boolean getBoolean(String fileName, String key, boolean defValue) {
        return prefs(fileName).getBoolean(key, defValue);
    }

    public static void putBoolean(String fileName, String key, boolean value) {
        prefs(fileName).edit().putBoolean(key, value).apply();
    }

    public static int getInt(String fileName, String key, int defValue) {
        return prefs(fileName).getInt(key, defValue);
    }

    public static void putInt(String fileName, String key, int value) {
        prefs(fileName).edit().putInt(key, value).apply();
    }
}
