/*
 * Groups several unrelated helpers: a connectivity check, a status bar height lookup through
 * reflection, 12/24-hour time formatting, compact count formatting, character checks, and several
 * relative-time formatters. The relative-time methods turn epoch-second timestamps into labels
 * measured against now or against a given base. Earlier times on the same day go through
 * formatTime, which reads the system 12/24-hour setting via is24HourFormat. The two static caches
 * are filled with zeros and empty strings when the class loads and are not read by any method
 * here.
 */
package com.valvotro.commom.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 时间处理工具类
 */
public class TimeUtils {
    public static int[] intCache = new int[8];
    public static String[] stringCache = new String[8];
    /**
     * Returns true at the first network from getAllNetworkInfo that is in the CONNECTED state. It
     * returns false when the service or the list is missing or no network is connected.
     */
    public static boolean isNetworkConnected(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    static {
        intCache[0] = 0;
        intCache[1] = 0;
        intCache[2] = 0;
        intCache[3] = 0;

        intCache[4] = 0;
        intCache[5] = 0;
        intCache[6] = 0;
        intCache[7] = 0;

        stringCache[0] = "";
        stringCache[1] = "";
        stringCache[2] = "";
        stringCache[3] = "";

        stringCache[4] = "";
        stringCache[5] = "";
        stringCache[6] = "";
        stringCache[7] = "";
    }

    //获取状态栏高度
    public static int getStatusBarHeight(Context context) {
        int result = -1;
        try {
            // Reads the internal status_bar_height dimen id by reflection and resolves it to
            // pixels; if any step throws, the result stays -1.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object dimens = c.newInstance();
            Field field = c.getField("status_bar_height");
            int statusBarHeightId = Integer.parseInt(field.get(dimens).toString());
            result = context.getResources().getDimensionPixelSize(statusBarHeightId);
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e);
        }
        return result;
    }

    /**
     * Takes HH:mm from positions 11 to 16 of the formatted text, so the given format must put a
     * two-digit hour at index 11, as yyyy-MM-dd HH:mm:ss does. In 12-hour mode the given format is
     * ignored, and the morning or afternoon prefix is chosen by whether HOUR_OF_DAY is below 12;
     * for example, 14:30 gets the afternoon prefix followed by 02:30.
     */
    public static String formatTime(Context context, Calendar calendar, SimpleDateFormat simpleDateFormat) {
        if (context == null) {
            return null;
        }
        String result;
        if (is24HourFormat(context)) {
            String time = simpleDateFormat.format(calendar.getTime());
            result = time.substring(11, 16);
        } else {
            SimpleDateFormat h2 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            if (calendar.get(Calendar.HOUR_OF_DAY) - 12 < 0) {
                result = "上午 " + h2.format(calendar.getTime()).substring(11, 16);
            } else {
                result = "下午 " + h2.format(calendar.getTime()).substring(11, 16);
            }
        }
        return result;
    }

    /**
     * A missing time_12_24 setting, or the value "24", counts as 24-hour; any other value, or a
     * null context, means 12-hour.
     */
    private static boolean is24HourFormat(Context context) {
        if (context != null) {
            String value = Settings.System.getString(context.getContentResolver(), "time_12_24");
            if (value == null) {
                return true;
            } else if (value.equals("24")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Values below 10000, negatives included, are printed as they are. From 10000 the value is
     * divided by 10000 with suffix w, and from 10000000 by 10000000 with suffix kw, keeping one
     * decimal rounded half up: 12345 gives 1.2w and 25000000 gives 2.5kw.
     */
    public static String formatCount(int num) {
        String strNum = "";
        DecimalFormat df = new DecimalFormat("###.0");
        df.setRoundingMode(RoundingMode.HALF_UP);
        if (num / 10000 >= 1) {
            if (num / 10000000 >= 1) {
                strNum = df.format(Double.valueOf(num + "") / Double.valueOf("10000000")) + "kw";
            } else {
                strNum = df.format(Double.valueOf(num + "") / Double.valueOf("10000")) + "w";
            }
        } else {
            strNum = num + "";
        }
        return strNum;
    }

    /**
     * An empty string counts as valid; otherwise every character must be an ideograph in
     * U+4E00..U+9FA5, an ASCII letter or a digit. A null string throws.
     */
    public static boolean isAlphanumeric(String str) {
        if (str.length() > 0) {
            String regex = "^[\u4e00-\u9fa5a-zA-Z0-9]+$";//定义正则表达式
            Pattern p = Pattern.compile(regex);//获取正则表达式的对象p
            Matcher m = p.matcher(str);//把字符串和正则表达式进行对象映射
            return m.matches();//进行判断
        } else {
            return true;
        }
    }

    /**
     * Returns true at the first char that isValidXmlChar rejects; an empty string returns false.
     */
    public static boolean containsInvalidChar(String str) {
        int j = str.length();
        for (int k = 0; k < j; k++) {
            if (!isValidXmlChar(str.charAt(k))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Accepts tab, line feed, carriage return and the listed ranges. Each half of a surrogate pair
     * lies in 0xD800..0xDFFF, outside every accepted range, so a character outside the BMP is
     * rejected.
     */
    private static boolean isValidXmlChar(char ch) {
        if ((ch == 0x9) ||
            (ch == 0xA) ||
            (ch == 0xD) ||
            ((ch >= 0x20) && (ch <= 0xd7ff)) ||
            ((ch >= 0xe000) && (ch <= 0xfffd)) ||
            ((ch >= 0x10000) && (ch <= 0x10ffff))) {
            return true;
        }
        return false;
    }

    /**
     * timestamp is in epoch seconds, and the multiplication happens in long because timestamp is
     * long. Times less than 60 minutes old give "just now" for one minute or less, which includes
     * future times since their diff is negative, and "N minutes ago" otherwise. Older times on the
     * same calendar day go through formatTime, older times in the same year show MM-dd, and
     * earlier years show yyyy-MM-dd. For example, a time 90 minutes ago earlier today shows its
     * clock time.
     */
    public static String formatRelativeTime(Context context, long timestamp) {
        if (context == null) {
            return null;
        }
        String relativeTime;
        SimpleDateFormat h2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat h3 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat h4 = new SimpleDateFormat("yyyy-MM-dd");
        TimeZone tz = TimeZone.getDefault();
        Date date = new Date(timestamp * 1000);
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        cal.setTime(date);
        cal.add(Calendar.HOUR, 0);
        Calendar cur = Calendar.getInstance(tz, Locale.getDefault());
        cur.setTime(new Date(System.currentTimeMillis()));
        int diff = (int) (((cur.getTimeInMillis() - cal.getTimeInMillis()) / 1000) / 60);
        if (diff < 60) {
            if (diff <= 1) {
                relativeTime = "刚刚";
            } else {
                relativeTime = diff + "分钟前";
            }
        } else if (cal.get(Calendar.YEAR) == cur.get(Calendar.YEAR) && cal.get(Calendar.DAY_OF_YEAR) == cur.get(Calendar.DAY_OF_YEAR)) {
            relativeTime = formatTime(context, cal, h2);
        } else if (cur.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
            // substring(5) drops the "yyyy-" prefix and leaves MM-dd.
            relativeTime = h3.format(cal.getTime()).substring(5);
        } else {
            relativeTime = h4.format(cal.getTime());
        }
        return relativeTime;
    }

    /**
     * Works like formatRelativeTime, with these differences: it takes an int timestamp in seconds,
     * widened by 1000L; it always shows minutes ago under an hour, with future times clamped to 0;
     * and its same-year label is the month-day form with Chinese unit characters.
     */
    public static String formatRelativeTimeSec(Context context, int timestamp) {
        if (context == null) {
            return null;
        }
        String relativeTime;
        SimpleDateFormat h2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat h3 = new SimpleDateFormat("yyyy年MM月dd日");
        SimpleDateFormat h4 = new SimpleDateFormat("yyyy-MM-dd");
        TimeZone tz = TimeZone.getDefault();
        Date date = new Date(timestamp * 1000L);
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        cal.setTime(date);
        cal.add(Calendar.HOUR, 0);
        Calendar cur = Calendar.getInstance(tz, Locale.getDefault());
        cur.setTime(new Date(System.currentTimeMillis()));
        int diff = (int) (((cur.getTimeInMillis() - cal.getTimeInMillis()) / 1000) / 60);
        if (diff < 60) {
            if (diff < 0) {
                diff = 0;
            }
            relativeTime = diff + "" + "分钟前";

        } else if (cal.get(Calendar.YEAR) == cur.get(Calendar.YEAR) && cal.get(Calendar.DAY_OF_YEAR) == cur.get(Calendar.DAY_OF_YEAR)) {
            relativeTime = formatTime(context, cal, h2);
        } else if (cur.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
            relativeTime = h3.format(cal.getTime()).substring(5);
        } else {
            relativeTime = h4.format(cal.getTime());
        }
        return relativeTime;

    }

    /**
     * 根据时间戳,基准时间 格式化显示时间
     */
    public static String formatRelativeTimeWithBase(Context context, int timestamp, long baseTimestamp) {
        if (context == null) {
            return "";
        }
        String relativeTime;

        SimpleDateFormat h2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat h3 = new SimpleDateFormat("yyyy年MM月dd日");
        SimpleDateFormat h4 = new SimpleDateFormat("yyyy-MM-dd");
        TimeZone.getDefault();
        Date date = new Date(timestamp * 1000L);
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        cal.setTime(date);
        cal.add(Calendar.HOUR, 0);

        Calendar baseCal = Calendar.getInstance(Locale.getDefault());
        baseCal.setTime(new Date(baseTimestamp * 1000L));
        baseCal.add(Calendar.HOUR, 0);
        int diff = (int) (((baseCal.getTimeInMillis() - cal.getTimeInMillis()) / 1000) / 60);
        if (diff < 60) {
            if (diff < 1) {
                relativeTime = "刚刚";
            } else {
                relativeTime = diff + "分钟前";
            }

        } else if (cal.get(Calendar.YEAR) == baseCal.get(Calendar.YEAR) && cal.get(Calendar.DAY_OF_YEAR) == baseCal.get(Calendar.DAY_OF_YEAR)) {
            relativeTime = formatTime(context, cal, h2);
        } else if (baseCal.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
            relativeTime = h3.format(cal.getTime()).substring(5);
        } else {
            relativeTime = h4.format(cal.getTime());
        }
        return relativeTime;

    }

    /**
     * In this pattern, index 11 is the space before HH, so substring(11, 17) gives " HH:mm" after
     * the today or tomorrow prefix. Other days get substring(5, 17), which is month and day with
     * their unit characters, then the time. Tomorrow is found by adding a day to a clone of now,
     * so the comparison also works across a year end.
     */
    public static String formatDayLabel(Context context, long timestamp) {
        if (context == null) {
            return null;
        }
        String relativeTime;
        SimpleDateFormat h2 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        TimeZone tz = TimeZone.getDefault();
        Date date = new Date(timestamp * 1000);
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        cal.setTime(date);
        cal.add(Calendar.HOUR, 0);
        Calendar cur = Calendar.getInstance(tz, Locale.getDefault());
        cur.setTime(new Date(System.currentTimeMillis()));
        Calendar tomorrow = (Calendar) cur.clone();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        if (cal.get(Calendar.YEAR) == cur.get(Calendar.YEAR) && cal.get(Calendar.DAY_OF_YEAR) == cur.get(Calendar.DAY_OF_YEAR)) {
            relativeTime = "今天" + h2.format(cal.getTime()).substring(11, 17);
        } else if (cal.get(Calendar.YEAR) == tomorrow.get(Calendar.YEAR) && cal.get(Calendar.DAY_OF_YEAR) == tomorrow.get(Calendar.DAY_OF_YEAR)) {
            relativeTime = "明天" + h2.format(cal.getTime()).substring(11, 17);
        } else {
            relativeTime = "" + h2.format(cal.getTime()).substring(5, 17);
        }
        return relativeTime;
    }

    /**
     * Takes epoch milliseconds, unlike the relative formatters above, and writes the same pattern
     * that DateUtils.parseDate reads.
     */
    public static String formatDateTime(long timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return format.format(new Date(timestamp));
    }
}
