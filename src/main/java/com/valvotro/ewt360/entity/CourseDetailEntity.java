/*
 * Serializable course detail with lesson counts, view-right text and URL, teacher, comment count,
 * hits and an isCollect flag. It also holds a list of nested per-lesson entries.
 */
package com.valvotro.ewt360.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CourseDetailEntity implements Serializable {
    public CourseDetailEntity() {
        super();
    }

    public String currtLesson;
    public String allLesson;
    public String viewRight;
    public String viewRightUrl;
    private static final long serialVersionUID = 1L;
    public String teacherName;
    public String commentNum;
    public String hits;
    public int isCollect;
    /**
     * Per-lesson entry with its download and video URLs, ids, names, flags and an optional
     * VideoInfo. It is Serializable so it can travel with the enclosing course object.
     */
    public static class LessonItem implements Serializable{
        public LessonItem() {
            super();
        }
        private static final long serialVersionUID = 1L;

        public String downLoadUrl;
        public String videoUrl;
        public String title;
        public String id;
        public String sortName;
        public String teacherName;
        public String videoID;
        public int newMark;
        public int commentStatus;//0表示未评论 1表示已经评论  

        public VideoInfo videoInfo;
    }
    /**
     * Null until assigned, because neither constructor creates the list.
     */
    public ArrayList<LessonItem> lessonItems;
}
