/*
 * Pairs a Seriesinfo object with a list of LiveItemDetailsBean entries; both start as null.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class LiveCourseDetailBean {
    public Seriesinfo seriesinfo;

    public ArrayList<LiveItemDetailsBean> list;

}
