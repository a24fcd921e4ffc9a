/*
 * Mutable holder for one row of the download screen: course, lesson and name identifiers, a
 * main-or-item flag, an edit flag, sizes as floats and an integer download state. It has only a
 * no-arg constructor, so callers fill it through the setters, and every field is null or zero
 * until then. Unlike DownloadedEntity, it defaults to a category row (isMainInfo 0) and stores
 * sizes as float rather than long.
 */
package com.valvotro.ewt360.personalcenter.model;

import android.support.annotation.Keep;

/**
 * 下载页面使用的信息
 */
@Keep
public class DownloadInfoEntity {
    private static final String TAG = DownloadInfoEntity.class.getSimpleName();
    private String sCourseId = null;
    private String sLessonId = null;
    private String sCourseOrVideoNo = null;
    private String sSubjectOrVideoName = null;

    private int isMainInfo = 0; //是否为主信息（0--为大分类项，1--为下载文件项）

    private int isEditOrOk = 0; //下载中是否编辑状态，0--不显示Check按钮，1--显示Check按钮

    /**
     * The 0L literals widen to 0.0f. As floats, byte counts above 2^24 lose precision; for
     * example, 16,777,217 is stored as 16,777,216.
     */
    private float fFileSize = 0L;//文件总大小
    private float fDowningSize = 0L;//已下载好到硬盘上的文件大小

    /**
     * Read and written only through getDownState and setDownState; the setter accepts any int
     * without checking it against the listed states.
     */
    private int iDownState = 0;//文件的下载状态 0 等待状态  1正在下载  2暂停状态  ‘3’ 以下载状态  4下载失败

    public DownloadInfoEntity() {

    }

    public String getCourseId() {
        return sCourseId;
    }

    public void setCourseId(String sCourseId) {
        this.sCourseId = sCourseId;
    }

    public String getLessonId() {
        return sLessonId;
    }

    public void setLessonId(String sLessonId) {
        this.sLessonId = sLessonId;
    }

    public String getCourseOrVideoNo() {
        return sCourseOrVideoNo;
    }

    public void setCourseOrVideoNo(String sCourseOrVideoNo) {
        this.sCourseOrVideoNo = sCourseOrVideoNo;
    }

    public String getSubjectOrVideoName() {
        return sSubjectOrVideoName;
    }

    public void setSubjectOrVideoName(String sSubjectOrVideoName) {
        this.sSubjectOrVideoName = sSubjectOrVideoName;
    }

    public float getFileSize() {
        return fFileSize;
    }

    public void setFileSize(float fFileSize) {
        this.fFileSize = fFileSize;
    }

    public float getDowningSize() {
        return fDowningSize;
    }

    public void setDowningSize(float fDowningSize) {
        this.fDowningSize = fDowningSize;
    }

    public int getDownState() {
        return iDownState;
    }

    public void setDownState(int iDownState) {
        this.iDownState = iDownState;
    }

    public int getisMainInfo() {
        return isMainInfo;
    }

    public void setisMainInfo(int isMainInfo) {
        this.isMainInfo = isMainInfo;
    }

    public int getisEditOrOk() {
        return isEditOrOk;
    }

    public void setisEditOrOk(int isEditOrOk) {
        this.isEditOrOk = isEditOrOk;
    }
}
