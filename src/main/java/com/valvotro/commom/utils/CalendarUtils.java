package com.valvotro.commom.utils;

import java.util.Calendar;

/**
 * Calendar values of the device clock.
 */
public final class CalendarUtils {

    private CalendarUtils() {
    }

    /** The current year, e.g. "2018". */
    public static String getCurrentYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }
}
