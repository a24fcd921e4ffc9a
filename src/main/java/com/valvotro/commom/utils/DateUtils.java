/*
 * Formats epoch-millisecond times and file modification times as date strings, parses one fixed
 * date-time pattern, and renders millisecond durations as minutes and seconds. Each call builds a
 * new SimpleDateFormat.
 */
package com.valvotro.commom.utils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化工具类
 */
public class DateUtils {

    /**
     * 格式化时间
     *
     * @param time 时间戳
     * @return 需要的日期格式
     */
    public static String formatDate(long time, String format) {
        // Formats in the device's default time zone; Locale.CHINA affects only locale-dependent
        // text such as month or weekday names.
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.CHINA);
        Date date = new Date(time);
        return formatter.format(date);
    }

    public static String formatDateDay(long time) {
        return formatDate(time, "yyyy-MM-dd");
    }

    public static String formatYear(long time) {
        return formatDate(time, "yyyy");
    }

    /**
     * Logs the error and returns null when the text does not match yyyy/MM/dd HH:mm:ss.
     */
    public static Date parseDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date result = null;
        try {
            result = format.parse(date);
        } catch (ParseException e) {
            com.orhanobut.logger.Logger.e(e);
        }
        return result;
    }

    /**
     * Returns 1 only when date1 is strictly later and 0 otherwise, so equal and earlier dates give
     * the same answer; a null argument throws.
     */
    public static int compareDates(Date date1, Date date2) {
        if (date1.getTime() > date2.getTime()) {
            return 1;
        } else {
            return 0;
        }
    }

    public static String getFileDate(String path) {
        File file = new File(path);
        if (file.exists()) {
            return formatDateDay(file.lastModified());
        }
        // A missing file yields the epoch day string instead of null.
        return "1970-01-01";
    }

    /**
     * Minutes are not capped at 59. For example, 125000 ms gives 125 s, that is 2 min 5 s, and
     * "02:05", while 3600000 ms gives "60:00".
     */
    public static String formatDuration(int duration) {
        int seconds = duration / 1000;
        int minutes = seconds / 60;
        seconds = seconds % 60;
        String result = "";
        if (minutes < 10) {
            result += "0";
        }
        result += minutes + ":";
        if (seconds < 10) {
            result += "0" + seconds;
        } else {
            result += "" + seconds;
        }

        return result;
    }
}
