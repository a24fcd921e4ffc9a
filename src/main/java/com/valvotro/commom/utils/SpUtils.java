package com.valvotro.commom.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvotro.commom.MstApplication;
import com.orhanobut.logger.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 缓存相关
 */
public class SpUtils {

    public static void initDefaults(final Context context) {
        final String PROCESS_FLAG = "SYSTEM_INIT_PROCESS";
        boolean isInitDone = (Boolean) SpUtils.getShare(context, PROCESS_FLAG, false);

        if (!isInitDone) {
            SpUtils.putShare(context, PROCESS_FLAG, true);
            SpUtils.putShare(context, "GNET_CAN_DOWN", false);//默认不允许在非WIFI状态网络下下载
            SpUtils.putShare(context, "GNET_CAN_WATCH", false);//默认不允许在非WIFI状态网络下观看
            SpUtils.putShare(context, "GNET_TOTALNUMBER", 200);
        }
    }

    /**
     * get string preferences
     *
     * @param context application context
     * @param key     The name of the preference to modify.
     */
    public static String getString(Context context, String key) {
        return getShare(context, key, "").toString();
    }

    /**
     * save preferences
     *
     * @param context application context
     * @param key     The name of the preference to modify.
     * @param object  The new value for the preference.
     */
    public static void putValue(Context context, String sp, String key, Object object) {
        if (context != null) {
            if (object == null) {
                object = "";
            }
            SharedPreferences.Editor editor = context.getSharedPreferences(sp, Context.MODE_PRIVATE).edit();
            if (object instanceof String) {
                editor.putString(key, (String) object);
            } else if (object instanceof Integer) {
                editor.putInt(key, (Integer) object);
            } else if (object instanceof Boolean) {
                editor.putBoolean(key, (Boolean) object);
            } else if (object instanceof Float) {
                editor.putFloat(key, (Float) object);
            } else if (object instanceof Long) {
                editor.putLong(key, (Long) object);
            } else {
                editor.putString(key, object.toString());
            }

            EditorCompat.applyEditor(editor);
        }
    }

    /**
     * 移除SharedPreferences指定Key
     */
    public static void removeShare(Context context, String key) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("share_data", Context.MODE_PRIVATE).edit();
            editor.remove(key);
            EditorCompat.applyEditor(editor);
        }
    }

    /**
     * save preferences
     *
     * @param context application context
     * @param key     The name of the preference to modify.
     * @param object  The new value for the preference.
     */
    public static void putCache(Context context, String key, Object object) {
        putValue(context, "cache_data", key, object);
    }

    /**
     * save preferences
     *
     * @param context application context
     * @param key     The name of the preference to modify.
     * @param object  The new value for the preference.
     */
    public static void putShare(Context context, String key, Object object) {
        putValue(context, "share_data", key, object);
    }

    /**
     * save preferences
     *
     * @param context application context
     * @param key     The name of the preference to modify.
     * @param object  The new value for the preference.
     */
    public static void putCollege(Context context, String key, Object object) {
        putValue(context, "college_data", key, object);
    }

    /**
     * get preferences
     *
     * @param context application context
     * @param key     The name of the preference to retrieve.
     * @param dv      Value to return if this preference does not exist.
     */
    public static Object getValue(Context context, String sp, String key, Object dv) {
        Context ctx;
        if (context == null) {
            ctx = MstApplication.getInstance();
        } else {
            ctx = context;
        }
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(sp, Context.MODE_PRIVATE);
        if (dv instanceof String) {
            return sharedPreferences.getString(key, (String) dv);
        } else if (dv instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) dv);
        } else if (dv instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) dv);
        } else if (dv instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) dv);
        } else if (dv instanceof Long) {
            return sharedPreferences.getLong(key, (Long) dv);
        }
        return dv;
    }

    /**
     * get preferences
     *
     * @param context application context
     * @param key     The name of the preference to retrieve.
     * @param dv      Value to return if this preference does not exist.
     */
    public static Object getShare(Context context, String key, Object dv) {
        return getValue(context, "share_data", key, dv);
    }

    /**
     * del preferences
     *
     * @param context application context
     * @param sp      The name of the preferences to remove.
     */
    public static void clearPrefs(Context context, String sp) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(sp, Context.MODE_PRIVATE).edit();
            editor.clear();
            EditorCompat.applyEditor(editor);
        }
    }

    /**
     * del cache preferences
     *
     * @param context application context
     */
    public static void clearCache(Context context) {
        clearPrefs(context, "cache_data");
    }

    /**
     * del college preferences
     *
     * @param context application context
     */
    public static void clearCollege(Context context) {
        clearPrefs(context, "college_data");
    }

    /**
     * get preferences
     *
     * @param context application context
     * @param sp      The name of the preferences to retrieve.
     */
    public static Map<String, ?> getAllPrefs(Context context, String sp) {
        if (context == null) {
            return new HashMap<String, Object>();
        }
        SharedPreferences spf = context.getSharedPreferences(sp, Context.MODE_PRIVATE);
        return spf.getAll();
    }

    /**
     * get cache preferences
     *
     * @param context application context
     */
    public static Map<String, ?> getAllCache(Context context) {
        return getAllPrefs(context, "cache_data");
    }

    /**
     * get college preferences
     *
     * @param context application context
     */
    public static Map<String, ?> getAllCollege(Context context) {
        return getAllPrefs(context, "college_data");
    }

    /**
     * 有 apply 时用 apply 提交，否则回退到 commit
     */
    static private class EditorCompat {
        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException e) {
                Logger.e(e);
            }

            return null;
        }

        private static final Method applyMethod = findApplyMethod();

        public static void applyEditor(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
                Logger.e(e);
            } catch (IllegalAccessException e) {
                Logger.e(e);
            } catch (InvocationTargetException e) {
                Logger.e(e);
            }

            editor.commit();
        }
    }
}
