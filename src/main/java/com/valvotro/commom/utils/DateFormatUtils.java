/*
 * Formats dates for display: the current date or year, one timestamp relative to another, and a
 * duration in seconds as minutes and seconds. The two current-date getters share one static
 * formatter field, which each call replaces.
 */
package com.valvotro.commom.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 转换日期格式
 */
public class DateFormatUtils {
    private static SimpleDateFormat dateFormat;

    /**
     * 获得当前的年、月、日
     */
    public static String getCurrentDate() {
        Date date = new Date();
        dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        return dateFormat.format(date);
    }

    /**
     * 获得当前年份
     */
    public static String getCurrentYear() {
        Date date = new Date();
        dateFormat = new SimpleDateFormat("yyyy");
        return dateFormat.format(date);
    }

    /**
     * Both timestamps are seconds since the epoch and are multiplied by 1000 here.
     */
    public static String formatRelativeTime(Context context, long createdDate, long currentDate){
        if (context == null) return "";

        SimpleDateFormat fullFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date result = new Date(createdDate * 1000);
        Calendar createDate = Calendar.getInstance(Locale.getDefault());
        createDate.setTime(result);
        createDate.add(Calendar.HOUR, 0);
        Calendar nowDate = Calendar.getInstance(Locale.getDefault());
        nowDate.setTime(new Date(currentDate * 1000));
        nowDate.add(Calendar.HOUR, 0);

        long createTime = createDate.getTimeInMillis();
        long currentTime = nowDate.getTimeInMillis();

        final long diff = currentTime - createTime;
        final int diffMinute = (int) (diff / 1000 / 60);

        String formatTime;
        // Under an hour shows minutes, with under one minute shown as just now, including a
        // creation time after currentDate. Otherwise the same day goes to TimeUtils.formatTime,
        // the same year drops the year, and older times show the full date.
        if (diffMinute < 60) {
            formatTime = diffMinute < 1 ? "刚刚" : diffMinute + "分钟前";
        } else if (createDate.get(Calendar.YEAR) == nowDate.get(Calendar.YEAR)
                && createDate.get(Calendar.DAY_OF_YEAR) == nowDate.get(Calendar.DAY_OF_YEAR)) {
            formatTime = TimeUtils.formatTime(context, createDate, fullFormat);
        } else if (nowDate.get(Calendar.YEAR) == createDate.get(Calendar.YEAR)) {
            // substring(5) removes the four-digit year and its 年 character, leaving month and day.
            formatTime = new SimpleDateFormat("yyyy年MM月dd日").format(createDate.getTime()).substring(5);
        } else {
            formatTime = new SimpleDateFormat("yyyy-MM-dd").format(createDate.getTime());
        }

        return formatTime;
    }

    /**
     * Input is in seconds; 125 gives "02分05秒", and minutes are not capped, so 6000 gives
     * "100分00秒".
     */
    public static String formatDuration(long duration) {
        long minutes = duration / 60;
        String minutesString = minutes < 10 ? "0" + minutes : minutes + "";
        minutesString += "分";

        long seconds = duration % 60;
        minutesString += seconds < 10 ? "0" + seconds : seconds + "";
        minutesString += "秒";
        return minutesString;
    }

}
