/*
 * Pairs one Seriesinfo header with a list of LiveItemDetailsBean entries; both public fields are
 * null until set.
 */
package com.valvotro.ewt360.model.bean;

import java.util.ArrayList;

public class LiveCourseDetailBean {
    public Seriesinfo seriesinfo;
    public ArrayList<LiveItemDetailsBean> list;
}
