/*
 * One course with the title and sort of its last lesson; UpdateTime and AddTime are longs and
 * CompleteStatus is an int.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

@Keep
public class CollectionCourse {
    public int ID;

    public String Title;

    public String ImgUrl;

    public String Grade;

    public long UpdateTime;

    public String TeacherName;

    public int LessonCount;

    public String LastLessonTitle;

    public int LastLessonSort;

    public int CompleteStatus;

    public int Vip;

    public int CourseAudit;

    public long AddTime;

    public int KeMuID;

    public int GoodScore;

}
