/*
 * A paged list of Course entries with page number, page size and total count; every field is
 * public and capitalised, so code reads and writes them directly.
 */
package com.valvotro.ewt360.model.bean;

import java.util.ArrayList;

public class BaoKaoCourseBean {
    public int Page;
    public int PageSize;
    public int TotalCount;
    public ArrayList<Course> List;

    /**
     * One entry in the page; Grade and UpdateTime are kept as strings while the counts and flags
     * are ints.
     */
    public static class Course {
        public int ID;
        public String Title;
        public String ImgUrl;
        public String TeacherName;
        public int Hits;
        public int CommentCount;
        public int GoodScore;
        public String CompleteStatus;
        public String CourseUrl;
        public String Grade;
        public String UpdateTime;
        public int Vip;
        public String Descript;
        public int Audit;
        public int IsAuditCount;
        public int KeMuID;
    }
}
