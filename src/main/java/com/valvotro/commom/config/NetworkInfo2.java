/*
 * Static holder for network state shared across the app. The availability flags change only
 * through their setters. The network name is cached: getNetworkName fills it on first use and
 * refreshNetworkName replaces it.
 */
package com.valvotro.commom.config;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.utils.DeviceInfo;

public class NetworkInfo2 {
    public static long startTime = 0l;
    public static long endTime = 0l;
    public static String userAgent = null;
    public static boolean hasNetwork = false;

    private static boolean networkAvailable = false;
    private static long lastCheckTime = 0;
    private static boolean wifiAvailable = false;
    private static String networkName;

    /**
     * wifi是否可用
     */
    public static boolean isWifiAvailable() {
        return wifiAvailable;
    }

    public static void setWifiAvailable(boolean avaiable) {
        wifiAvailable = avaiable;
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable() {
        return networkAvailable;
    }

    public static void setNetworkAvailable(boolean avaiable) {
        networkAvailable = avaiable;
    }


    /**
     * 更新网络状态名称
     */
    public static void refreshNetworkName(Context context) {
        networkName = DeviceInfo.getNetworkType(context);
    }

    /**
     * 获取网络状态名称
     */
    public static String getNetworkName() {
        // The name is looked up only while the cache is empty. After that the stored value is
        // returned until refreshNetworkName runs again.
        if (networkName == null) {
            // Below Android M, permissions are granted at install, so the lookup runs without a
            // runtime check.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                refreshNetworkName(MstApplication.getInstance());
            } else {
                int p = ContextCompat.checkSelfPermission(MstApplication.getInstance(), Manifest.permission.ACCESS_NETWORK_STATE);
                boolean hasPermission = p == PackageManager.PERMISSION_GRANTED;
                if (hasPermission) {
                    refreshNetworkName(MstApplication.getInstance());
                } else {
                    // Without the permission, a fixed placeholder label is cached and returned on
                    // later calls too.
                    networkName = "未知";
                }
            }
        }
        // An empty result from DeviceInfo is stored as "NO WIFI", so this method never returns "".
        if (networkName.equals("")) {
            networkName = "NO WIFI";
        }
        return networkName;
    }

}
