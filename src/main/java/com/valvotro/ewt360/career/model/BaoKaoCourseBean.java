/*
 * Paged course list response: TotalCount, PageSize and Page describe the paging, and List holds
 * the Course items.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class BaoKaoCourseBean {

    /**
     * e.g. TotalCount 45 with PageSize 20 spans ceil(45 / 20) = 3 pages.
     */
    public int TotalCount;
    public int PageSize;
    public int Page;
    public ArrayList<Course> List;

    @Keep
    public static class Course {

        /**
         * "ID": 297,
         * "KeMuID": 13423,
         * "Title": "高考精品",
         * "Descript": "友谊地久天长",
         * "Hits": 18,
         * "UpdateTime": "05.22",
         * "CompleteStatus": "课程更新至10讲/共10讲",
         * "Vip": 0,
         * "Grade": "95分",
         * "CommentCount": 1,
         * "GoodScore": 100,
         * "IsAuditCount": 0,
         * "Audit": 0
         */


        public int ID;
        public int KeMuID;
        public String Title;
        public String Descript;
        /**
         * CourseUrl, ImgUrl and TeacherName do not appear in the sample object above, unlike the
         * other fields.
         */
        public String CourseUrl;
        public String ImgUrl;
        public int Hits;
        public String UpdateTime;
        public String CompleteStatus;
        public int Vip;
        public String Grade;
        public int CommentCount;
        public int GoodScore;
        public String TeacherName;
        public int IsAuditCount;
        public int Audit;

    }
}
