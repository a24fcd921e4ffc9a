/*
 * Formats a count for display: up to 9999 as plain digits, above that in units of 10^4 (万), 10^8
 * (亿) or 10^12 (万亿) with one decimal; zero and negatives give "0".
 */
package com.valvotro.ewt360.fm.util;

public class CountFormatter {

    public static String formatCount(long count) {

        if (count <= 0) {
            return "0";
        } else if (count <= 9999) {
            return count + "";
        } else if (count > 9999 && count <= 9999999) {
            // Example: 123456 gives 12 whole units and 3456 / 1000 = 3, so "12.3万"; the decimal is
            // truncated, not rounded.
            return (count / 10000) + "." + ((count % 10000) / 1000) + "万";
        } else if (count > 9999999 && count <= 999999999999L) {
            return (count / 100000000) + "." + ((count % 100000000) / 10000000) + "亿";
        } else {
            return (count / 1000000000000L) + "." + ((count % 1000000000000L) / 100000000000L) + "万亿";
        }
    }
}
