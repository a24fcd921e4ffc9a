/*
 * Shows short or long toasts from text or string resources, with every call gated by the static
 * enabled flag.
 */
package com.valvotro.commom.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class ToastUtils {

    /**
     * Global switch; setting it to false makes every method here do nothing.
     */
    public static boolean enabled = true;

    /**
     * This is the only method that skips a null context; the others pass the context straight to
     * Toast.makeText.
     */
    public static void showToast(Context context, CharSequence text) {
        if (enabled && context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToastResId(Context context, int resId) {
        if (enabled) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showLongToast(Context context, CharSequence text) {
        if (enabled) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }

    public static void showLongToastResId(Context context, int resId) {
        if (enabled) {
            Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * duration goes to Toast.makeText unchanged, so it is expected to be LENGTH_SHORT or
     * LENGTH_LONG.
     */
    public static void showToastWithDuration(Context context, CharSequence text, int duration) {
        if (enabled) {
            Toast.makeText(context, text, duration).show();
        }
    }

}
