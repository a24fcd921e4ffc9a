/*
 * Pairs a title string with an isCurrentWeek flag, which defaults to false.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

@Keep
public class TitleInfo {
    public String title;
    public boolean isCurrentWeek;
}
