/*
 * Formats a timestamp given in seconds as a two-digit month and day string in the default time
 * zone.
 */
package com.valvotro.ewt360.eroom.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    public static  String formatMonthDay(Double timestamp){
        Long ts = new Double(timestamp * 1000).longValue();
        SimpleDateFormat format = new SimpleDateFormat("MM月dd");
        return format.format(new Date(ts));
    }
}
