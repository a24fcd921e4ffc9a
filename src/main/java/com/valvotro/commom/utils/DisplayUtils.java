package com.valvotro.commom.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.List;

/**
 * Unit conversions against the screen density, screen size, and list joining for request
 * parameters.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** dp to px, rounded to the nearest pixel. */
    public static int dipToPx(Context context, float dipValue) {
        return (int) (dipValue * metrics(context).density + 0.5f);
    }

    public static int dip2px(Context context, float dipValue) {
        return dipToPx(context, dipValue);
    }

    /** px to dp, rounded to the nearest dp. */
    public static int pxToDip(Context context, float pxValue) {
        return (int) (pxValue / metrics(context).density + 0.5f);
    }

    /** sp to px, rounded to the nearest pixel. */
    public static int spToPx(Context context, float spValue) {
        return (int) (spValue * metrics(context).scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** The items joined by ",", e.g. [1, 2, 3] gives "1,2,3"; null or empty gives "". */
    public static String joinWithComma(List<String> items) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (String item : items) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(item);
            }
        }
        return sb.toString();
    }
}
