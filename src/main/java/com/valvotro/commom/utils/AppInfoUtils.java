/*
 * Reads this app's own package metadata and notification permission state, and opens its system
 * settings page. The version code and package name both go through one private lookup that yields
 * null when the package manager throws. The version name has its own lookup, which also gives null
 * on failure. The notification check calls a hidden app-ops method by reflection and falls back to
 * false if any reflective step fails.
 */
package com.valvotro.commom.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AppInfoUtils {
    /**
     * Queries with flags 0, so only the basic package fields are filled; a missing package is
     * logged and null is returned.
     */
    public static String getVersionName(Context context) {
        String packageName = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            packageName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            com.orhanobut.logger.Logger.e(e);
        }
        return packageName;
    }

    public static int getVersionCode(final Context context) {
        PackageInfo packageInfo = getPackageInfo2(context);
        return packageInfo.versionCode;
    }

    public static String getPackageName2(final Context context) {
        PackageInfo packageInfo = getPackageInfo2(context);
        return packageInfo.packageName;
    }

    /**
     * Shared by the version-code and package-name getters; any exception is logged and null is
     * returned.
     */
    private static PackageInfo getPackageInfo2(final Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e);
        }
        return packageInfo;
    }

    public static boolean isNotificationEnabled(Context context) {
        boolean isOpened = false;

        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);

        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class appOpsClass = null;

        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());

            // checkOpNoThrow takes the op code, the uid and the package name in that order, and
            // reports a mode instead of throwing on denial.
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);

            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            // The field is static, so the object passed to get is ignored and the op code comes
            // back as a boxed int.
            int value = (int) opPostNotificationValue.get(Integer.class);

            // Every other mode counts as disabled.
            isOpened = ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (ClassNotFoundException e) {
            com.orhanobut.logger.Logger.e(e);
        } catch (NoSuchMethodException e) {
            com.orhanobut.logger.Logger.e(e);
        } catch (NoSuchFieldException e) {
            com.orhanobut.logger.Logger.e(e);
        } catch (InvocationTargetException e) {
            com.orhanobut.logger.Logger.e(e);
        } catch (IllegalAccessException e) {
            com.orhanobut.logger.Logger.e(e);
        }

        // Stays false whenever a reflective lookup or the invoke fails.
        return isOpened;
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" scheme points the details screen at this app's own entry.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }
}
