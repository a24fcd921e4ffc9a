/*
 * A title string with a flag for whether it is the current week.
 */
package com.valvotro.ewt360.entity;

public class TitleInfo {

    public String title;

    public boolean isCurrentWeek;
}
