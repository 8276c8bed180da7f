/*
 * Every call reopens the same private preference file by name, so values written by any method are
 * visible to every later read in the process.
 */
package com.cyvano.sdk.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences access for the SDK, all in one file. The two-argument getString returns ""
 * for a missing key.
 */
public class PreferenceUtil {
    private static final String PREF_NAME = "cyvano_sdk_pref";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory map at once and writes to disk in the background, so a read
        // right after sees the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    /**
     * Returns defValue, which may itself be null, when the key is missing.
     */
    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }
}
