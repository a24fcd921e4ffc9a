/*
 * Gathers device, app and network facts as strings for logs, reports and requests. Each getter
 * turns a null, a missing service or an exception it catches into "", so callers can join the
 * results without checks. The telephony getters share one TelephonyManager lookup. buildClientInfo
 * combines the model, OS, version and network getters into one JSON string.
 */
package com.valvotro.commom.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facts about the device and the installed app for logs, reports and request parameters. Values
 * that need a permission the app lacks come back as "".
 */
public final class DeviceInfo {
    /** Manifest meta-data key of the distribution channel. */
    public static final String CHANNEL_KEY = "UMENG_CHANNEL";

    /**
     * Only static methods; never instantiated.
     */
    private DeviceInfo() {
    }

    public static String getAppVersionName(Context context) {
        // A null name from AppInfoUtils becomes "".
        String name = AppInfoUtils.getVersionName(context);
        return name == null ? "" : name;
    }

    /** The channel named in the manifest meta-data {@link #CHANNEL_KEY}, or "". */
    public static String getChannel(Context context) {
        try {
            // GET_META_DATA is needed for metaData to be filled in at all.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get(CHANNEL_KEY);
                if (channel != null) {
                    // A manifest value made only of digits is read as a number, not a string, so
                    // it is converted with String.valueOf rather than cast.
                    return String.valueOf(channel);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The failed lookup is logged and the method falls through to "".
            com.orhanobut.logger.Logger.e(e);
        }
        return "";
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Only the language code of the current configuration, e.g. "zh", without the country.
        return locale == null ? "" : locale.getLanguage();
    }

    private static TelephonyManager telephony(Context context) {
        // Callers check the result for null before use.
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getCarrierName(Context context) {
        TelephonyManager tm = telephony(context);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            // Without the needed permission the call throws SecurityException, which is caught to
            // give "".
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSimSubscriberId(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            // Same permission handling as getDeviceId.
            String id = tm == null ? null : tm.getSubscriberId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhoneNumber(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            // Same permission handling as getDeviceId; a SIM that stores no number also gives "".
            String number = tm == null ? null : tm.getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * "WIFI", the mobile generation ("2G", "3G", "4G"), the subtype name of another mobile network,
     * or "" without a connection.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or one not yet connected, gives "".
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Neither Wi-Fi nor mobile: the connection's type name as reported.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return info.getTypeName() == null ? "" : info.getTypeName();
        }
        // Mobile subtypes grouped by generation; e.g. NETWORK_TYPE_HSPAP gives "3G" and
        // NETWORK_TYPE_LTE gives "4G".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                // Subtypes not listed above fall back to their own name.
                String name = info.getSubtypeName();
                return name == null ? "" : name;
        }
    }

    /** The device's IPv4 address: the Wi-Fi one, else the first non-loopback one; "" if none. */
    @SuppressLint("MissingPermission")
    public static String getIpAddress2(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifi = wm == null ? null : wm.getConnectionInfo();
            // 0 means no Wi-Fi address, so the network interfaces are searched instead.
            int ip = wifi == null ? 0 : wifi.getIpAddress();
            if (ip != 0) {
                // The Wi-Fi address int holds its first byte lowest: 0x0100A8C0 gives 192.168.0.1.
                return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
            }
            // Takes the first IPv4 address that isn't loopback, in the order the interfaces are
            // enumerated, so it may be a mobile-data address.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure during either lookup is logged and "" returned.
            com.orhanobut.logger.Logger.e(e);
        }
        return "";
    }

    /**
     * The client description sent with feedback: model, OS version, app version, screen size
     * (width*height) and network, as a JSON object string.
     */
    public static String buildClientInfo(Context context, String width, String height) {
        JSONObject json = new JSONObject();
        try {
            json.put("model", getModel());
            json.put("os", "android");
            json.put("os_version", getOsVersion());
            json.put("version", getAppVersionName(context));
            // An empty width or height is written as 0: width "1080" with an empty height gives
            // "1080*0".
            json.put("resolution", (TextUtils.isEmpty(width) ? "0" : width) + "*" + (TextUtils.isEmpty(height) ? "0" : height));
            json.put("network", getNetworkType(context));
        } catch (JSONException e) {
            // On failure the keys put so far stay in the object and are still returned.
            com.orhanobut.logger.Logger.e(e);
        }
        return json.toString();
    }
}
