/*
 * Wraps Android SharedPreferences and picks the typed call by runtime class: get chooses the
 * getter from the class of the default value, and put chooses the setter from the class of the
 * value. The two-argument forms use the "share_data" file. Writes go through ApplyCompat, which
 * calls Editor.apply by reflection when that method exists and falls back to commit when it is
 * missing or the call fails.
 */
package com.valvotro.ewt360.fm.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvotro.commom.MstApplication;
import com.orhanobut.logger.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SharePrefs {

    public static Object get(Context context, String key, Object defaultVal) {

        return get(context, "share_data", key, defaultVal);

    }

    public static void put(Context context, String key, Object val) {

        put(context, "share_data", key, val);

    }

    public static Object get(Context context, String share_name, String key, Object defaultVal) {

        // For reads, a null context falls back to the application instance, whereas put writes
        // nothing when given a null context.
        if (context == null) {
            context = MstApplication.getInstance();
        }
        SharedPreferences shPre = context.getSharedPreferences(share_name,
                Context.MODE_PRIVATE);

        // The default's class selects the getter, so callers must pass a default of the stored
        // type. A default of any other class, including null, is returned unchanged without
        // reading the file.
        if (defaultVal instanceof String) {
            defaultVal = shPre.getString(key, (String) defaultVal);
        } else if (defaultVal instanceof Integer) {
            defaultVal = shPre.getInt(key, (Integer) defaultVal);
        } else if (defaultVal instanceof Boolean) {
            defaultVal = shPre.getBoolean(key, (Boolean) defaultVal);
        } else if (defaultVal instanceof Float) {
            defaultVal = shPre.getFloat(key, (Float) defaultVal);
        } else if (defaultVal instanceof Long) {
            defaultVal = shPre.getLong(key, (Long) defaultVal);
        }
        return defaultVal;
    }


    public static void put(Context context, String share_name, String key, Object val) {

        if (context != null) {
            // Null is stored as an empty string, so a later get with a String default returns ""
            // rather than that default.
            if (val == null) {
                val = "";
            }
            final SharedPreferences.Editor editor = context.getSharedPreferences(share_name, Context.MODE_PRIVATE).edit();
            if (val instanceof String) {
                editor.putString(key, (String) val);
            } else if (val instanceof Integer) {
                editor.putInt(key, (Integer) val);
            } else if (val instanceof Boolean) {
                editor.putBoolean(key, (Boolean) val);
            } else if (val instanceof Float) {
                editor.putFloat(key, (Float) val);
            } else if (val instanceof Long) {
                editor.putLong(key, (Long) val);
            } else {
                // Values of any other class are stored as their toString() text, so they read back
                // only through a String default.
                editor.putString(key, val.toString());
            }
            ApplyCompat.applyOrCommit(editor);
        }
    }

    /**
     * Resolves Editor.apply once, when the nested class is first used, and caches the Method for
     * every later write.
     */
    private static class ApplyCompat {

        private static final Method applyMethod = createApplyMethod();

        private static Method createApplyMethod() {
            Method createdApplyMethod = null;
            try {
                // If apply is not found, the exception is logged and the null result makes
                // applyOrCommit use commit instead.
                createdApplyMethod = SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException unused) {
                // fall through
                Logger.e(unused);
            }
            return createdApplyMethod;
        }

        public static void applyOrCommit(SharedPreferences.Editor editor) {
            try {
                // A successful apply returns early. Reflection exceptions are logged and fall
                // through to a synchronous commit, so the edit is still written.
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }

            } catch (IllegalArgumentException unused) {
                Logger.e(unused);
            } catch (IllegalAccessException unused) {
                Logger.e(unused);
            } catch (InvocationTargetException unused) {
                Logger.e(unused);
            }
            editor.commit();
        }
    }
}
