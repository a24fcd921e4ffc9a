/*
 * Pairs a total record count with a list of CourseBean entries.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class AllCourserBean {
    public int recordCount;
    public ArrayList<CourseBean> list;
}
