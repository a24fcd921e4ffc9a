/*
 * Static helpers for a client app: lenient number parsing and count formatting, account and name
 * checks, lookups from ids to labels in resources, network state queries, analytics page hooks,
 * and a date check against a stored value. The network helpers come in two families.
 * getNetworkType and isOnline work from a passed Context and report offline, mobile or Wi-Fi.
 * getNetworkClass and getNetworkName read the application instance and classify the active link by
 * radio generation. Most lookups give an empty string or a fallback label when nothing matches.
 */
package com.valvotro.commom.utils;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.support.annotation.RequiresPermission;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.config.NetworkInfo2;
import com.valvotro.lib.R;

import java.io.InterruptedIOException;
import java.lang.reflect.Method;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static android.Manifest.permission.ACCESS_NETWORK_STATE;

public class CommonHelper {

    /**
     * Returns 0 for null, empty or non-numeric text, logging the parse error in the last case;
     * "abc" gives 0 and "42" gives 42.
     */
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

    /**
     * Counts below 10000 print as is; larger counts are shown in units of ten thousand with one
     * truncated decimal, e.g. 12345 gives quotient 1 and remainder 2345, so "1.2万", and 19999
     * gives "1.9万", not rounded up.
     */
    public static String formatCount(int count) {

        String result = String.valueOf(count);

        if (count >= 10000) {
            result = (count / 10000) + "";
            int low = count % 10000;

            // The decimal is added only when the remainder is at least 1000. A remainder below
            // 1000 prints no decimal.
            if (low >= 1000)
                result += "." + (low / 1000);

            result += "万";
        }

        return result;
    }

    /**
     * Accepts only 5 to 13 digits, with PhoneUtils.isDigitsOnly deciding what counts as a digit;
     * null or empty input is false.
     */
    public static boolean isValidAccount(String account) {
        if (!TextUtils.isEmpty(account)) {
            if (PhoneUtils.isDigitsOnly(account))
                return account.length() >= 5 && account.length() <= 13;
            else
                return false;
        }
        return false;
    }

    public static boolean isValidName(String name) {
        if (!TextUtils.isEmpty(name)) {
            if (name.length() >= 2 && name.length() <= 8) {
                // The name must be wholly Latin letters or wholly CJK ideographs in U+4E00 to
                // U+9FFF; mixing the two scripts fails, as does any space or digit.
                return name.matches("^[A-Za-z]+$") || name.matches("^[\u4e00-\u9fff]+$");
            }
        }
        return false;
    }

    public static String getSubjectName(Context context, String id) {
        String value;
        // The id is parsed leniently, so null or non-numeric ids become 0 and fall to the default
        // label, as do numbers outside 1 to 11.
        switch (parseInt(id)) {
            case 1:
                value = context.getString(R.string.chinese);
                break;
            case 2:
                value = context.getString(R.string.math);
                break;
            case 3:
                value = context.getString(R.string.english);
                break;
            case 4:
                value = context.getString(R.string.physics);
                break;
            case 5:
                value = context.getString(R.string.chemistry);
                break;
            case 6:
                value = context.getString(R.string.biology);
                break;
            case 7:
                value = context.getString(R.string.politics);
                break;
            case 8:
                value = context.getString(R.string.history);
                break;
            case 9:
                value = context.getString(R.string.geography);
                break;
            case 10:
                value = context.getString(R.string.art);
                break;
            case 11:
                value = context.getString(R.string.general_technology);
                break;
            default:
                value = context.getString(R.string.expert_guidance);
                break;
        }
        return value;
    }

    public static String getProvinceId(Resources resources, String provinceLabel) {
        String id = "";
        // The two arrays are parallel: the label at index i pairs with the id at the same index,
        // so both resources must keep the same order and length.
        String[] provinces = resources.getStringArray(R.array.province);
        String[] provinceIds = resources.getStringArray(R.array.province_id);
        int idx = 0;
        for (String p : provinces) {
            // Matches by substring in either direction, so a longer label still finds its short
            // form; the first array entry that matches wins, and no match leaves the empty string.
            if (provinceLabel.contains(p) || p.contains(provinceLabel)) {
                id = provinceIds[idx];
                break;
            }
            idx++;
        }
        return id;
    }

    public static String getProvinceName(Resources resources, String provinceId) {
        String name = "";
        String[] provinces = resources.getStringArray(R.array.province);
        String[] provinceIds = resources.getStringArray(R.array.province_id);
        int idx = 0;
        for (String id : provinceIds) {
            // Unlike getProvinceId, the id must match exactly.
            if (id.equals(provinceId)) {
                name = provinces[idx];
                break;
            }
            idx++;
        }
        return name;
    }

    public static String getStreamLabel(Resources resources, String streamId) {
        String label;
        // Accepts either the letter code or its numeric form, so "w" and "1" give the same label;
        // any other id gets the no_wl label.
        if (streamId.equals("w") || streamId.equals(String.valueOf(1))) {
            label = resources.getString(R.string.w);
        } else if (streamId.equals("l") || streamId.equals(String.valueOf(2))) {
            label = resources.getString(R.string.l);
        } else label = resources.getString(R.string.no_wl);
        return label;
    }

    public static String getMemberLevelName(Resources resources, int memberLevel) {
        // Only level 2 is read from resources; levels 1, 3 and 4 return literal text, and any
        // other level gives an empty string.
        if (memberLevel == 1) {
            return "普通会员";
        } else if (memberLevel == 2) {
            return resources.getString(R.string.gold_card);
        } else if (memberLevel == 3) {
            return "VIP会员";
        } else if (memberLevel == 4) {
            return "至尊会员";
        }
        return "";
    }

    public static String getKeyByValue(HashMap<String, Integer> map, Integer value) {
        // Linear scan; if several keys share the value, which one is returned depends on HashMap
        // iteration order, and null means no key holds it.
        for (String key : map.keySet()) {
            if (map.get(key).equals(value)) {
                return key;
            }
        }
        return null;
    }

    /**
     * Maps the names "p1" to "p20" to their mipmap resource ids, filled once when the class loads;
     * getKeyByValue can turn an id back into its name.
     */
    public static final HashMap<String, Integer> pageImageIds = new HashMap<>();

    static {
        pageImageIds.put("p1", R.mipmap.p1);
        pageImageIds.put("p2", R.mipmap.p2);
        pageImageIds.put("p3", R.mipmap.p3);
        pageImageIds.put("p4", R.mipmap.p4);
        pageImageIds.put("p5", R.mipmap.p5);
        pageImageIds.put("p6", R.mipmap.p6);
        pageImageIds.put("p7", R.mipmap.p7);
        pageImageIds.put("p8", R.mipmap.p8);
        pageImageIds.put("p9", R.mipmap.p9);
        pageImageIds.put("p10", R.mipmap.p10);
        pageImageIds.put("p11", R.mipmap.p11);
        pageImageIds.put("p12", R.mipmap.p12);
        pageImageIds.put("p13", R.mipmap.p13);
        pageImageIds.put("p14", R.mipmap.p14);
        pageImageIds.put("p15", R.mipmap.p15);
        pageImageIds.put("p16", R.mipmap.p16);
        pageImageIds.put("p17", R.mipmap.p17);
        pageImageIds.put("p18", R.mipmap.p18);
        pageImageIds.put("p19", R.mipmap.p19);
        pageImageIds.put("p20", R.mipmap.p20);
    }

    public enum NetworkType {
        OFFLINE, MOBILE, WIFI
    }

    /*
     * 获取当前的网络
     */
    public static NetworkType getNetworkType(Context context) {

        // 无效
        if (context == null)
            return NetworkType.OFFLINE;

        // 无效
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each guard returns OFFLINE instead of throwing, so a null context or a missing service
        // still gives an answer.
        if (connManager == null)
            return NetworkType.OFFLINE;

        // 无网
        NetworkInfo info = connManager.getActiveNetworkInfo();
        // An active network that reports itself unavailable is also treated as offline.
        if (info == null || !info.isAvailable())
            return NetworkType.OFFLINE;

        // 当前网络
        boolean isMobile = false;
        boolean isWifi = false;

        // Mobile and Wi-Fi are each checked by type, apart from the active network found above.
        NetworkInfo mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobile != null && mobile.isConnected()) {
            isMobile = true;
        }

        NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifi != null && wifi.isConnected()) {
            isWifi = true;
        }

        if (!isMobile && !isWifi) {
            return NetworkType.OFFLINE;
        }

        // When both links report connected, MOBILE is returned ahead of WIFI.
        return isMobile ? NetworkType.MOBILE : NetworkType.WIFI;
    }

    // 是否可用
    public static boolean isOnline(Context context) {
        // True for either MOBILE or WIFI.
        return getNetworkType(context) != NetworkType.OFFLINE;
    }

    public static void setMobileDataEnabled(Context context, boolean enabled) {
        try {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The method is found on the runtime class by reflection; if it is missing or the call
            // is refused, the exception is logged and nothing changes.
            Method setMobileDataEnabled = mConnectivityManager.getClass().getMethod("setMobileDataEnabled", boolean.class);
            setMobileDataEnabled.invoke(mConnectivityManager, enabled);
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e);
        }
    }

    /**
     * Does nothing when the context or the Wi-Fi service is null; the result of setWifiEnabled is
     * not checked.
     */
    public static void setWifiEnabled(Context context, boolean enabled) {
        if (context != null) {
            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (manager != null) {
                manager.setWifiEnabled(enabled);
            }
        }
    }

    public enum NetworkClass {
        NETWORK_WIFI, NETWORK_4G, NETWORK_3G, NETWORK_2G, NETWORK_UNKNOWN, NETWORK_NO
    }

    /*
     * 获取当前的网络名称
     */
    public static String getNetworkName() {
        String name;
        // Cellular classes get the operator name appended, e.g. a 4G link gives "4G - " followed
        // by getOperatorName, which may be empty.
        NetworkClass networkClass = getNetworkClass();
        switch (networkClass) {
            case NETWORK_UNKNOWN:
                name = "Network_Unknown";
                break;
            case NETWORK_WIFI:
                name = "Wi-Fi";
                break;
            case NETWORK_NO:
                name = "No_Network";
                break;
            case NETWORK_2G:
                name = "2G - " + getOperatorName();
                break;
            case NETWORK_3G:
                name = "3G - " + getOperatorName();
                break;
            case NETWORK_4G:
                name = "4G - " + getOperatorName();
                break;
            default:
                name = "Network_Unknown";
        }
        return name;
    }

    /*
     * 获取当前活动的网络信息
     */
    @RequiresPermission(ACCESS_NETWORK_STATE)
    private static NetworkInfo getActiveNetworkInfo() {
        // Uses the application instance instead of a caller's context, so it needs that instance
        // to exist.
        ConnectivityManager cm = (ConnectivityManager) MstApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return null;
        return cm.getActiveNetworkInfo();
    }

    /*
     * 获取网络运营商名称
     * 中国移动、如中国联通、中国电信
     */
    public static String getOperatorName() {
        TelephonyManager tm = (TelephonyManager) MstApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        // Empty when the telephony service is missing.
        return tm != null ? tm.getNetworkOperatorName() : "";
    }

    /*
     * 获取当前的网络类型
     */
    @RequiresPermission(ACCESS_NETWORK_STATE)
    public static NetworkClass getNetworkClass() {
        // Stays NETWORK_NO when there is no active network or it is unavailable; Wi-Fi and mobile
        // come from the active network's type, and any other type becomes NETWORK_UNKNOWN.
        NetworkClass networkClass = NetworkClass.NETWORK_NO;
        NetworkInfo info = getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                networkClass = NetworkClass.NETWORK_WIFI;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Subtypes are bucketed by generation: the first group as 2G, the second as 3G,
                // and LTE and IWLAN as 4G.
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GSM:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        networkClass = NetworkClass.NETWORK_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        networkClass = NetworkClass.NETWORK_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                        networkClass = NetworkClass.NETWORK_4G;
                        break;
                    default:
                        // Unlisted subtypes fall back to the subtype name, compared ignoring case,
                        // so three 3G standards still count as 3G and anything else is unknown.
                        final String subtypeName = info.getSubtypeName();
                        if (subtypeName.equalsIgnoreCase("TD-SCDMA")
                                || subtypeName.equalsIgnoreCase("WCDMA")
                                || subtypeName.equalsIgnoreCase("CDMA2000")) {
                            networkClass = NetworkClass.NETWORK_3G;
                        } else {
                            networkClass = NetworkClass.NETWORK_UNKNOWN;
                        }
                }
            } else {
                networkClass = NetworkClass.NETWORK_UNKNOWN;
            }
        }
        return networkClass;
    }

    public static boolean isNetworkException(Throwable e) {
        // Uses instanceof, so subclasses count too, e.g. ConnectException as a SocketException and
        // SocketTimeoutException as an InterruptedIOException.
        return e instanceof SocketException
                || e instanceof UnknownHostException
                || e instanceof InterruptedIOException
                || e instanceof UnknownServiceException;
    }

    public static void addListHeaderSpacer(ListView listView) {
        View headerSpacer = new View(listView.getContext());
        // The spacer is 15 dp tall, converted to pixels for this device's density.
        int height = DisplayUtils.dipToPx(listView.getContext(), 15.0F);
        headerSpacer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // Added with no data and not selectable, so taps on the spacer are not treated as item
        // clicks.
        listView.addHeaderView(headerSpacer, null, false);
    }

    public static String[] getScoreGrades() {
        // A new array is built on each call, so a caller may change it without affecting others.
        return new String[]{
                "A+A+", "A+A", "A+B+", "A+B", "A+C",
                "AA", "AB+", "AB", "AC",
                "B+B+", "B+B", "B+C", "BB", "BC", "BD",
                "CC", "CD", "DD"
        };
    }

    public static void initAnalytics(Context context) {
        // Turns off the analytics SDK's debug logging and its own capture of uncaught exceptions.
        com.umeng.analytics.MobclickAgent.setDebugMode(false);
        com.umeng.analytics.MobclickAgent.setCatchUncaughtExceptions(false);
    }

    public static void recordEvent(Context context, String eventID) {
        com.umeng.analytics.MobclickAgent.reportError(context, eventID);
    }

    /**
     * onPageResume and onPagePause forward activity lifecycle events to the analytics SDK, while
     * onPageStart and onPageEnd pass a page name instead.
     */
    public static void onPageResume(Context context) {
        com.umeng.analytics.MobclickAgent.onResume(context);
    }

    public static void onPagePause(Context context) {
        com.umeng.analytics.MobclickAgent.onPause(context);
    }

    public static void onPageStart(String pageName) {
        com.umeng.analytics.MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        com.umeng.analytics.MobclickAgent.onPageEnd(pageName);
    }

    /**
     * Builds today's date as text, shifted by NetworkInfo2.startTime milliseconds, and returns
     * true only when it is strictly later than the stored date under "GNET_SIGNDATE".
     */
    public static boolean isSignExpired(Context context) {
        String today;
        String remain = (String) SpUtils.getShare(context, "GNET_SIGNDATE", "");
        long currentTime = new Date().getTime();
        Date curDate = new Date(currentTime + NetworkInfo2.startTime);
        String year = (curDate.getYear() + 1900) + "";
        // Month and day are zero-padded to form "yyyy-MM-dd", so string order follows calendar
        // order: month 3 becomes "03", which sorts before "10".
        if (curDate.getMonth() + 1 < 10) {
            year += "-0" + (curDate.getMonth() + 1);
        } else {
            year += "-" + (curDate.getMonth() + 1);
        }
        if (curDate.getDate() < 10) {
            year += "-0" + curDate.getDate();
        } else {
            year += "-" + curDate.getDate();
        }
        today = year;
        // compareTo is lexicographic, so the stored value must use the same zero-padded format for
        // the result to hold.
        return today.compareTo(remain) > 0 ? true : false;
    }


    // 比较字符串的大小
    public static int compareStrings(String first, String second) {
        // Orders digit strings by value without parsing: a longer string is larger, e.g. "100"
        // against "99" gives 1, and equal lengths are then compared character by character, so
        // "123" against "129" gives -1.
        int result = 0;
        // 首先比较长度
        if (first.length() > second.length())
            return 1;
        else if (first.length() < second.length())
            return -1;

        if (first.equals(second))
            return result;

        // 再次比较字典顺序
        for (int i = 0; i < first.length(); i++) {
            if (first.charAt(i) < second.charAt(i)) {
                return -1;
            } else if (first.charAt(i) > second.charAt(i)) {
                return 1;
            }
        }
        return result;
    }

    public static boolean isExternalStorageUnmounted() {
        String externalStorageState = Environment.getExternalStorageState();
        // Every state other than mounted counts as unmounted, including read-only mounting.
        return !externalStorageState.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 根据学科名称返回学科编号，未匹配时返回0
     */
    public static int getSubjectId(String subject) {
        int num = 0;
        // Matching is exact on the Chinese subject name.
        switch (subject) {
            case "物理":
                num = 24;
                break;
            case "化学":
                num = 25;
                break;
            case "生物":
                num = 26;
                break;
            case "政治":
                num = 21;
                break;
            case "历史":
                num = 22;
                break;
            case "地理":
                num = 23;
                break;
            case "技术":
                num = 27;
                break;
        }

        return num;
    }

    public static boolean isNumeric(String str) {

        // The pattern allows zero digits, so an empty string returns true; "12" is true while "1a"
        // and "-1" are false.
        Pattern pattern = Pattern.compile("[0-9]*");

        Matcher isNum = pattern.matcher(str);

        return isNum.matches();

    }


}
