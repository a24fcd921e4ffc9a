/*
 * Holds app-wide mutable static settings, counters and page URLs. The static initializer picks one
 * of two URL sets once, when the class loads, based on NetworkInfo2.isWifiAvailable(), so a later
 * change in that check does not switch them. updateTotalNumber keeps totalNumber and its persisted
 * copy in step.
 */
package com.valvotro.commom.utils;

import android.content.Context;

import com.valvotro.commom.config.NetworkInfo2;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class UrlConfig {
    /**
     * This single SimpleDateFormat instance is shared by every caller of the field.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd HH:mm", Locale.getDefault());
    public static double maxRatingLow = 6;
    public static double maxRatingHigh = 15;
    public static double minStep = 0.5;
    public static double maxStep = 10;
    public static double zoomFactor = 2;
    public static double sizeLimit = 200;
    public static int pageIndex = 0;
    public static int pageCount = 0;
    public static int retryCount = 0;
    public static int errorCount = 0;
    public static int offset = 0;
    public static int limit = 200;
    public static int totalNumber = 0;
    public static int selectedIndex = 0;
    public static boolean debugMode = false;
    public static Boolean enabledFlag = false;
    public static String courseDescUrl = null;
    public static String courseCommentUrl = null;
    public static String backIndexUrl;
    public static String aboutUrl;
    public static String creditsUrl;

    static {
        // Evaluated a single time at class initialization; the first set is chosen when the check
        // returns true.
        if (NetworkInfo2.isWifiAvailable()) {
            courseDescUrl = "http://m.staging.example/kc/Descript?courseid=";
            courseCommentUrl = "http://m.staging.example/kc/comment?courseid=";
            backIndexUrl = "http://m.staging.example/backnew/index";
            aboutUrl = "http://m.staging.example/appBack/about";
            creditsUrl = "http://m.portal.example/appback/credits";
        } else {
            courseDescUrl = "http://m.portal.example/kc/Descript?courseid=";
            courseCommentUrl = "http://m.portal.example/kc/comment?courseid=";
            backIndexUrl = "https://m.portal.example/backnew/index";
            aboutUrl = "http://m.portal.example/appBack/about";
            creditsUrl = "https://m.portal.example/appback/credits";
        }
    }

    // ---成员函数---
    public static int updateTotalNumber(Context context, String totalNumber2) {
        // Parses the text, then stores it both in the static field and through SpUtils under
        // "GNET_TOTALNUMBER". If parsing fails the error is logged, and null or empty input is
        // skipped; either way the previous totalNumber is returned unchanged.
        if (totalNumber2 != null && totalNumber2.length() > 0) {
            try {
                totalNumber = Integer.valueOf(totalNumber2);
                SpUtils.putShare(context, "GNET_TOTALNUMBER", totalNumber);
            } catch (Exception e) {
                com.orhanobut.logger.Logger.e(e);
            }
        }

        return totalNumber;
    }
}
