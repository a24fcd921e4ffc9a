/*
 * Static helpers that read device and app details: permission state, phone identifiers, screen
 * size, model, OS release, language, app version and carrier. Each phone-state reader first calls
 * hasPermissions for READ_PHONE_STATE and returns an empty string when it is not granted.
 * getOperatorName builds on getSubscriberId3 and turns the IMSI prefix into a carrier name.
 */
package com.valvotro.moses.internal.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

public class DeviceUtils {

    /**
     * Returns false at the first permission that is not granted, and true for an empty list.
     */
    public static boolean hasPermissions(@NonNull Context context, @NonNull String... perms) {
        // Always return true for SDK < M
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before Android M, permissions are granted at install time, so there is nothing to
            // check at runtime.
            return true;
        }
        for (String perm : perms) {
            boolean hasPerm = (ContextCompat.checkSelfPermission(context, perm) ==
                    PackageManager.PERMISSION_GRANTED);
            if (!hasPerm) {
                return false;
            }
        }
        return true;
    }

    public static String getDeviceId4(Context context) {
        return hasPermissions(context, Manifest.permission.READ_PHONE_STATE) ?
                ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                        .getDeviceId()
                : "";
    }

    public static String getSubscriberId3(Context context) {
        return hasPermissions(context, Manifest.permission.READ_PHONE_STATE) ?
                ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                        .getSubscriberId()
                : "";
    }

    /**
     * The Point holds the default display's width in x and height in y, in pixels.
     */
    public static Point getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        Display display = wm.getDefaultDisplay();
        display.getSize(point);
        return point;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getLanguage(Context context) {
        // Gives the two-letter language code of the current configuration's locale, such as "en".
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * Returns an empty string if the package manager cannot find this app's own package.
     */
    public static String getAppVersionName(Context context) {
        String appVersionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            appVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException exception) {
        }
        return appVersionName;
    }

    public static String getPhoneNumber(Context context) {
        return hasPermissions(context, Manifest.permission.READ_PHONE_STATE) ?
                ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                        .getLine1Number()
                : "";
    }

    public static String getOperatorName(Context context) {
        // Stays "N/A" when permission is missing, the IMSI is empty, the prefix is not listed, or
        // an exception occurs.
        String operatorName = "N/A";
        try {
            String imsi = DeviceUtils.getSubscriberId3(context);
            // IMSI
            // 中国移动：46000 46002
            // 中国联通：46001
            // 中国电信：46003
            if (!TextUtils.isEmpty(imsi)) {
                // Matching is by prefix only; for example, an IMSI starting "46002" gives the
                // first name, just as "46000" does.
                if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                    operatorName = "中国移动";
                } else if (imsi.startsWith("46001")) {
                    operatorName = "中国联通";
                } else if (imsi.startsWith("46003")) {
                    operatorName = "中国电信";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return operatorName;
    }

}
