/*
 * Two lenient string-to-int parsers: one returns a caller-chosen default and swallows any
 * exception silently, the other returns 0 and logs parse errors.
 */
package com.valvotro.commom.utils;

import android.text.TextUtils;

public class NumberParser {

    /**
     * For example ("x", -1) returns -1 and (null, 5) returns 5.
     */
    public static int parseIntOrDefault(String str, int defaultValue) {
        int value = defaultValue;

        if (!TextUtils.isEmpty(str)) {
            try {
                value = Integer.parseInt(str);
            } catch (Exception e) {
            }
        }

        return value;
    }

    public static int parseInt(String str) {
        int value = 0;

        if (!TextUtils.isEmpty(str)) {
            try {
                value = Integer.valueOf(str);
            } catch (NumberFormatException e) {
                com.orhanobut.logger.Logger.e(e);
            }
        }

        return value;
    }

}
