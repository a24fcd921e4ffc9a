/*
 * Mutable record for a download entry or a finished download: video id, URL, course and lesson
 * identifiers, local path, sizes as long, and a video type. It defaults to a file row (isMainInfo
 * 1), the reverse of DownloadInfoEntity, and keeps the nominal size apart from the real content
 * size. Values come in either through the seven-argument constructor or through the setters.
 */
package com.valvotro.ewt360.personalcenter.model;

import android.support.annotation.Keep;

/**
 * 下载页面返回的实体或已下载完成的Entity
 */
@Keep
public class DownloadedEntity {
    private static final String TAG = DownloadedEntity.class.getSimpleName();

    private String videoid;
    private String downloadUrl;

    private String sCourseId = null;
    private String sLessonId = null;
    private String sCourseOrVideoNo = null;
    private String sSubjectOrVideoName = null;

    private int isMainInfo = 1; //是否为主信息（0--为大分类项，1--为下载文件项）
    private int isEditOrOk = 0; //下载中是否编辑状态，0--不显示Check按钮，1--显示Check按钮

    private long fFileSize = 0L;        //文件总大小
    /**
     * Set only through setFileRealSize and independent of fFileSize; nothing in this class keeps
     * the two in step.
     */
    private long fFileRealSize = 0L;    //文件内容正真大小

    private String sPathName;

    /**
     * The only public field, read and written directly because it has no accessor; it starts
     * false.
     */
    public boolean isfm;
    private int videoType; //视频类型。0:录播课视频，1:直播视频,2:下载视频

    public DownloadedEntity() {

    }

    /**
     * Fills only the seven identity, size and flag fields. videoid, downloadUrl, path, real size
     * and videoType stay null or zero, and isfm stays false, until set separately. The isMainInfo
     * argument here replaces the default of 1.
     */
    public DownloadedEntity(String sCourseId, String sLessonId, String sCourseOrVideoNo, String sSubjectOrVideoName,
                            long fFileSize, int isMainInfo, int isEditOrOk) {
        this.sCourseId = sCourseId;
        this.sLessonId = sLessonId;
        this.sCourseOrVideoNo = sCourseOrVideoNo;
        this.sSubjectOrVideoName = sSubjectOrVideoName;
        this.fFileSize = fFileSize;
        this.isMainInfo = isMainInfo;
        this.isEditOrOk = isEditOrOk;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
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

    public long getFileSize() {
        return fFileSize;
    }

    public void setFileSize(long fFileSize) {
        this.fFileSize = fFileSize;
    }

    public long getFileRealSize() {
        return fFileRealSize;
    }

    public void setFileRealSize(long fFileRealSize) {
        this.fFileRealSize = fFileRealSize;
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

    public String getPathName() {
        return sPathName;
    }

    public void setPathName(String sPathName) {
        this.sPathName = sPathName;
    }

    public int getVideoType() {
        return videoType;
    }

    /**
     * Stores any int as given, with no check against the three types listed on the field.
     */
    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }
}
