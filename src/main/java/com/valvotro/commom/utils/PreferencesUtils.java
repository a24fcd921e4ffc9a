package com.valvotro.commom.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in the app's shared preferences file {@link #PREFERENCE_NAME}, the one SpUtils
 * writes (the evaluation's "secondmodul"/"thirdmodul" are written there and read here).
 */
public final class PreferencesUtils {
    public static final String PREFERENCE_NAME = "share_data";

    private PreferencesUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static boolean putString(Context context, String key, String value) {
        return prefs(context).edit().putString(key, value).commit();
    }
}
