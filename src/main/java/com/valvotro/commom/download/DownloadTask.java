/*
 * Persists one video download as a row of the DownloadTask table through xUtils' annotations: each
 * @Column field is a column and the database generates the id on insert. VideoDownloadCallback
 * changes state, fileLength and progress on this same object as download events arrive and writes
 * it back through the manager. View holders reach the object through
 * VideoViewHolder.getDownloadTask. Identity rests on the database id alone, so equals and hashCode
 * ignore every other field, including the url and state.
 */
package com.valvotro.commom.download;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A video download (VideoDownloadManager); danmakuId points at the danmaku file's DownloadTask2 row.
 */
@Table(name = "DownloadTask")
public class DownloadTask implements Serializable {
    /**
     * Kept fixed so that serialized instances stay readable after compatible field changes;
     * without it Java derives a new id from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Stays 0 until the row is inserted, so any two tasks not yet saved compare equal under equals
     * and share a hash.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private long id;
    @Column(name = "lessonId")
    private String lessonId;
    @Column(name = "courseName")
    private String courseName;
    @Column(name = "courseId")
    private String courseId;
    @Column(name = "courseType")
    private String courseType;
    @Column(name = "downedTs")
    private int downedTs;
    /**
     * Declared UNIQUE, so the database rejects a second row with the same url; one url maps to at
     * most one video download row.
     */
    @Column(name = "downloadUrl", property = "UNIQUE")
    private String downloadUrl;
    /**
     * Set from the total reported by VideoDownloadCallback.onLoading while bytes are arriving, so
     * it stays 0 until the first such event.
     */
    @Column(name = "fileLength")
    private long fileLength;
    @Column(name = "fileSavePath")
    private String fileSavePath;
    @Column(name = "grade")
    private String grade;
    @Column(name = "isEncrypt")
    private int isEncrypt;
    @Column(name = "key1")
    private String key1;
    @Column(name = "key2")
    private String key2;
    /**
     * Together with downedTs, totalTs and tsPrefix, this is the HLS resume data that
     * VideoDownloadManager copies into M3u8RequestParams when it starts the request.
     */
    @Column(name = "isM3U8")
    private boolean isM3U8;
    @Column(name = "lessonTitle")
    private String lessonTitle;
    @Column(name = "pictureUrl")
    private String pictureUrl;
    /**
     * Percent from 0 to 100. VideoDownloadCallback stores current * 100 / total while loading and
     * 100 on success. For example, 500 of 2000 bytes gives 25, and a total of 0 or less gives 0.
     */
    @Column(name = "progress")
    private int progress;
    @Column(name = "tsPrefix")
    private String tsPrefix;
    @Column(name = "totalSeconds")
    private int totalSeconds;
    @Column(name = "sortId")
    private String sortId;
    @Column(name = "vip")
    private boolean vip;
    @Column(name = "totalTs")
    private int totalTs;
    @Column(name = "sortIndex")
    private int sortIndex;
    /**
     * New tasks start STOPPED, and DownloadStateConverter stores the state as its int.
     * VideoDownloadCallback treats any state whose value is greater than STARTED's as stopped, so
     * the numeric order of DownloadState values matters.
     */
    @Column(name = "state")
    private DownloadState state = DownloadState.STOPPED;
    @Column(name = "videoId")
    private String videoId;
    @Column(name = "danmakuId")
    private long danmakuId;
    @Column(name = "videoType")
    private int videoType;

    /** Row kind in the download lists: 0 = course header, 1 = lesson row; not stored. */
    public int type;
    /** Checked in the lists' edit mode; not stored. */
    public boolean isEditchecked;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public int getDownedTs() {
        return downedTs;
    }

    public void setDownedTs(int downedTs) {
        this.downedTs = downedTs;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getIsEncrypt() {
        return isEncrypt;
    }

    public void setIsEncrypt(int isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public String getKey1() {
        return key1;
    }

    public void setKey1(String key1) {
        this.key1 = key1;
    }

    public String getKey2() {
        return key2;
    }

    public void setKey2(String key2) {
        this.key2 = key2;
    }

    public boolean isM3U8() {
        return isM3U8;
    }

    public void setM3U8(boolean isM3U8) {
        this.isM3U8 = isM3U8;
    }

    public String getLessonTitle() {
        return lessonTitle;
    }

    public void setLessonTitle(String lessonTitle) {
        this.lessonTitle = lessonTitle;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getTsPrefix() {
        return tsPrefix;
    }

    public void setTsPrefix(String tsPrefix) {
        this.tsPrefix = tsPrefix;
    }

    public int getTotalSeconds() {
        return totalSeconds;
    }

    public void setTotalSeconds(int totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    public String getSortId() {
        return sortId;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public int getTotalTs() {
        return totalTs;
    }

    public void setTotalTs(int totalTs) {
        this.totalTs = totalTs;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public long getDanmakuId() {
        return danmakuId;
    }

    public void setDanmakuId(long danmakuId) {
        this.danmakuId = danmakuId;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    /**
     * Two tasks are equal when their database ids match, whatever their other fields hold. This
     * lets VideoDownloadCallback recognise a holder's task as its own even when the holder has a
     * different instance of that row.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DownloadTask)) return false;
        return id == ((DownloadTask) o).id;
    }

    /**
     * Folds the 64-bit id into an int the same way Long.hashCode does. For example, id 5 gives 5,
     * and id 4294967297 (2^32 + 1) gives (2^32 + 1) ^ 1 = 2^32, which truncates to 0.
     */
    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
