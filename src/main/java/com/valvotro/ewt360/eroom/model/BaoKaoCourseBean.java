/*
 * Paged course listing where page size, total count and current page wrap a list of nested Course
 * records.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class BaoKaoCourseBean {
    public int PageSize;
    public int TotalCount;
    public int Page;
    public ArrayList<Course> List;

    /**
     * CompleteStatus and UpdateTime are strings here, unlike the int and long used for the same
     * names in CollectionCourse.
     */
    @Keep
    public static class Course {
        public int ID;
        public int KeMuID;
        public String Title;
        public String Descript;
        public String ImgUrl;
        public String TeacherName;
        public int CommentCount;
        public String Grade;
        public int Hits;
        public String CourseUrl;
        public int IsAuditCount;
        public int Audit;
        public int Vip;
        public String CompleteStatus;
        public String UpdateTime;
        public int GoodScore;

    }
}
