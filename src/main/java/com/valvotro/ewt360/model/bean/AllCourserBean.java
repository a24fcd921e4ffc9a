/*
 * Pairs a list of CourseBean entries with a separate record count.
 */
package com.valvotro.ewt360.model.bean;

import java.util.ArrayList;

public class AllCourserBean {
    public int recordCount;
    public ArrayList<CourseBean> list;
}
