/*
 * Converts between millisecond durations and clock text: formatDuration renders HH:MM:SS with
 * two-digit zero padding, and parseDuration reads four digit positions back into milliseconds.
 */
package com.valvotro.ewt360.fm.util;

public class TimeFormatter {

    public static String formatDuration(long duration) {

        // Milliseconds are truncated to whole seconds before splitting. Example: 3725000 ms gives
        // 3725 s, then 1 h with 125 s left, then 2 min with 5 s, shown as "01:02:05".
        int temp = (int) (duration / 1000);
        int h = 0;
        int m = 0;
        int s = 0;
        if (3600 <= temp) {
            h = temp / 3600;
            temp -= 3600 * h;
        }
        if (60 <= temp) {
            m = temp / 60;
            temp -= 60 * m;
        }
        if (temp >= 0) {
            s = temp;
        }

        StringBuilder shiBuilder = new StringBuilder();

        // Hours are padded but not capped, so 100 or more hours print with three or more digits.
        if (h < 10) {
            shiBuilder.append("0").append(h).append(":");
        } else {
            shiBuilder.append(h).append(":");
        }
        if (m < 10) {
            shiBuilder.append("0").append(m).append(":");
        } else {
            shiBuilder.append(m).append(":");
        }
        if (s < 10) {
            shiBuilder.append("0").append(s);
        } else {
            shiBuilder.append(s);
        }
        return shiBuilder.toString();
    }

    // reads the first four digits as HHMM and returns milliseconds
    public static long parseDuration(String hh_mm_ss) {

        // Each digit is weighted by its place, so "0130" gives 0 + 3600000 + 1800000 + 0 = 5400000
        // ms. The string needs at least four characters, and the first four must be digits,
        // otherwise substring or Integer.valueOf throws.
        int h = Integer.valueOf(hh_mm_ss.substring(0, 1)) * 1000 * 60 * 60 * 10;
        int m = Integer.valueOf(hh_mm_ss.substring(1, 2)) * 1000 * 60 * 60 * 1;
        int s = Integer.valueOf(hh_mm_ss.substring(2, 3)) * 1000 * 60 * 10;
        int ss = Integer.valueOf(hh_mm_ss.substring(3, 4)) * 1000 * 60 * 1;
        return h + m + s + ss;
    }
}
