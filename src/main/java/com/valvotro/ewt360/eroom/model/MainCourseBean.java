/*
 * Groups three course collections. LastPublish is a non-static inner class, so each instance needs
 * an enclosing MainCourseBean.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class MainCourseBean {
    public ArrayList<CourseBean> weekRecommend;
    public ArrayList<CourseBean> topList;
    public LastPublish lastPublish;

    @Keep
    public class LastPublish {
        public String timeStamp;
        public ArrayList<CourseBean> list;
    }
}
