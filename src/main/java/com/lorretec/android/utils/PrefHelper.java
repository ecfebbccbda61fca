/*
 * Static helpers that read or write one typed value by key in the default SharedPreferences,
 * fetched again with App's context on every call. Writes use apply: the in-memory value changes at
 * once and reaches disk in the background.
 */
package com.lorretec.android.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lorretec.android.base.App;

/**
 * Reads and writes the app's default SharedPreferences, the same file CPUActivity keeps
 * version_key in.
 */
public class PrefHelper {

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // Because of apply, a getBoolean right after this call already returns the new value.
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }
}
