package com.valvotro.ewt360.questionbank.model;

import android.support.annotation.Keep;

/**
 * One watched course in the study history: the course, its package, the last lesson reached and
 * when.
 */
@Keep
public class StudyRecord {
    int courseId;
    String courseName;
    String pkgName;
    String imgUrl;
    int lessonSort;
    String time;

    public int getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getLessonSort() {
        return lessonSort;
    }

    public String getTime() {
        return time;
    }
}
