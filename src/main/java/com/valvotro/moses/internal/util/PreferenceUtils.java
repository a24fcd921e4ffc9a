/*
 * Reads and writes single values in a private SharedPreferences file, by default "Moses_Data".
 * putValue picks the typed setter from the value's runtime type and commits at once. getValue
 * picks the typed getter from the default value's type, so a key must be read back with a default
 * of the same type it was stored as. A null context makes putValue do nothing and makes getValue
 * return the default.
 */
package com.valvotro.moses.internal.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {


    public static void putValue(Context context, String key, Object value) {
        putValue(context, "Moses_Data", key, value);
    }

    public static void putValue(Context context, String fileName, String key,
                                Object value) {
        if (context != null) {
            // A null value is stored as an empty string, so it must be read back with a String
            // default.
            value = value == null ? "" : value;
            SharedPreferences preferences = context.getSharedPreferences(
                    fileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else {
                // Other types are saved as their toString text; for example, a Double 1.5 is
                // stored as "1.5" and can only be read back through a String default.
                editor.putString(key, value.toString());
            }
            // commit writes to disk before returning, so this blocks the calling thread; its
            // success flag is not checked.
            editor.commit();
        }
    }



    public static Object getValue(Context context, String theKey,
                                  Object defaultValue) {
        return getValue(context, "Moses_Data", theKey, defaultValue);
    }

    public static Object getValue(Context context, String fileName,
                                  String theKey, Object defaultValue) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    fileName, Context.MODE_PRIVATE);
            // If the key holds a different type from the default, SharedPreferences throws
            // ClassCastException. A default of any other type, or null, is returned unchanged
            // without reading the file.
            if (defaultValue instanceof String) {
                defaultValue = preferences.getString(theKey, (String) defaultValue);
            } else if (defaultValue instanceof Integer) {
                defaultValue = preferences.getInt(theKey, (Integer) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                defaultValue = preferences.getBoolean(theKey, (Boolean) defaultValue);
            } else if (defaultValue instanceof Float) {
                defaultValue = preferences.getFloat(theKey, (Float) defaultValue);
            } else if (defaultValue instanceof Long) {
                defaultValue = preferences.getLong(theKey, (Long) defaultValue);
            }
        }
        return defaultValue;
    }


}
