/*
 * Flat record of a collected course: its counts, grade, teacher, image and timestamps. @Keep
 * preserves the class and its public field names through code shrinking.
 */
package com.valvotro.ewt360.personalcenter.model;

import android.support.annotation.Keep;

@Keep
public class CollectionCourse {
    public long AddTime;
    public int CompleteStatus;
    public int CourseAudit;
    public int GoodScore;
    public String Grade;
    public String ImgUrl;
    public int KeMuID;
    public int LastLessonSort;
    public String LastLessonTitle;
    public int LessonCount;
    public long UpdateTime;
    public int Vip;
    public int ID;
    public String TeacherName;
    public String Title;
}
