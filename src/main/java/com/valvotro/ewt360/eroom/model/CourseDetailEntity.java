/*
 * Serializable Gson target for a course's detail data: @SerializedName maps the server's
 * capitalized keys to lowercase-first fields, and lessonItems holds one LessonItem per lesson.
 * Counts such as hits and allLesson arrive as strings, while CollectCount and isCollect are ints.
 * Because LessonItem nests a VideoInfo, Java serialization of the whole entity fails with
 * NotSerializableException if a non-null VideoInfo is not Serializable.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class CourseDetailEntity implements Serializable {

    /**
     * Kept at 1, so serialized copies stay readable as long as the fields remain compatible.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("Hits")
    public String hits;
    @SerializedName("CommentNum")
    public String commentNum;
    @SerializedName("AllLesson")
    public String allLesson;
    @SerializedName("CurrtLesson")
    public String currtLesson;
    @SerializedName("CourseTeacherName")
    public String teacherName;
    @SerializedName("ViewRight")
    public String viewRight;
    /**
     * ViewRightUrl comes as a JSON array, so it maps to a String array; it is null when absent.
     */
    @SerializedName("ViewRightUrl")
    public String[] viewRightUrl;
    @SerializedName("CollectCount")
    public int CollectCount;
    //是否收藏
    @SerializedName("IsCollect")
    public int isCollect;
    //课程视频条目
    @SerializedName("LessonData")
    public ArrayList<LessonItem> lessonItems;

    /**
     * Carries its own serialVersionUID because each lesson is serialized along with its parent
     * entity.
     */
    @Keep
    public static class LessonItem implements Serializable {
        private static final long serialVersionUID = 1L;

        //条目ID
        @SerializedName("ID")
        public String id;
        //视频ID
        @SerializedName("VideoID")
        public String videoID;
        //阶段
        @SerializedName("SortName")
        public String sortName;
        //是否有练习
        @SerializedName("HasExam")
        public boolean hasExam;
        //是否完课
        @SerializedName("HasFinish")
        public boolean hasFinish;
        //问题数量
        @SerializedName("QuestionCount")
        public int questionCount;
        //视频描述
        @SerializedName("Title")
        public String title;
        //平台
        @SerializedName("Platform")
        public int platform;
        /**
         * 是否是最新的
         */
        @SerializedName("NewMark")
        public int newMark;
        //下载地址
        @SerializedName("DownLoadUrl")
        public String downLoadUrl;
        //评论是否被评论 0表示未评论
        @SerializedName("CommentMark")
        public int commentStatus;
        //视频url
        @SerializedName("VideoUrl")
        public String videoUrl;
        //练习Id
        @SerializedName("PaperId")
        public String paperId;
        //课程的老师
        @SerializedName("TeacherName")
        public String teacherName;

        /**
         * Nested video details; null when the response has no VideoInfo key.
         */
        @SerializedName("VideoInfo")
        public VideoInfo videoInfo;

        //平均正确率
        @SerializedName("RightRateStr")
        public String rightRateStr;
    }


}
