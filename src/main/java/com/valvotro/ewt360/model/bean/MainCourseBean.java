/*
 * Groups three course lists: topList, weekRecommend, and the list inside LastPublish, which also
 * carries a String timestamp.
 */
package com.valvotro.ewt360.model.bean;

import java.util.ArrayList;

public class MainCourseBean {
    public ArrayList<CourseBean> topList;
    public ArrayList<CourseBean> weekRecommend;
    public LastPublish lastPublish;

    public class LastPublish {
        public String timeStamp;
        public ArrayList<CourseBean> list;
    }

}
