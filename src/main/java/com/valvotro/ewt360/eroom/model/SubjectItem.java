/*
 * Wraps a course lesson as a list item with a checked flag and a download state. An item is built
 * either from a lesson or from a download task. isDownloading() reads only that state, so the
 * constructor used decides its answer.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

import com.valvotro.commom.download.DownloadState;
import com.valvotro.commom.download.DownloadTask;

@Keep
public class SubjectItem extends CourseDetailEntity.LessonItem {
    private static final long serialVersionUID = 1L;

    public static int IS_NEW = 1;


    public boolean isChecked;
    public DownloadState state;

    public SubjectItem(CourseDetailEntity.LessonItem lessonItem) {
        // Lesson-based items start in WAITING, so isDownloading() returns true for them until
        // state changes.
        this(lessonItem, DownloadState.WAITING);
    }

    public SubjectItem(DownloadTask downloadTask) {
        id = downloadTask.getLessonId();
        title = downloadTask.getLessonTitle();
        sortName = downloadTask.getSortId();
        // Only tasks with video type 0 copy their state. For any other type, state stays null and
        // isDownloading() returns false.
        if (downloadTask.getVideoType() == 0) {
            state = downloadTask.getState();
        }
    }

    public SubjectItem(CourseDetailEntity.LessonItem lessonItem, DownloadState state) {
        id = lessonItem.id;
        title = lessonItem.title;
        sortName = lessonItem.sortName;
        teacherName = lessonItem.teacherName;
        newMark = lessonItem.newMark;
        videoUrl = lessonItem.videoUrl;
        downLoadUrl = lessonItem.downLoadUrl;
        videoID = lessonItem.videoID;
        this.state = state;
        commentStatus = lessonItem.commentStatus;
        videoInfo = lessonItem.videoInfo;
        rightRateStr = lessonItem.rightRateStr;
        hasExam = lessonItem.hasExam;
        platform = lessonItem.platform;
        hasFinish = lessonItem.hasFinish;
        questionCount = lessonItem.questionCount;
        paperId = lessonItem.paperId;
    }

    //是否正在缓存
    public boolean isDownloading() {
        // Returns true for WAITING, STARTED, ERROR, FINISHED and STOPPED, and false for null or
        // any other state.
        return state == DownloadState.WAITING || state == DownloadState.STARTED || state == DownloadState.ERROR || state == DownloadState.FINISHED || state == DownloadState.STOPPED;
    }




}
