/*
 * Persists the danmaku file of a downloaded replay video as a row of the DownloadTask2 table. The
 * database generates the id on insert, and that id is the value a DownloadTask stores in
 * danmakuId. Unlike DownloadTask, this class does not override equals or hashCode, so two
 * instances of one row compare by object identity.
 */
package com.valvotro.commom.download;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The danmaku file of a downloaded replay video (DanmakuManager); a DownloadTask points at it
 * through its danmakuId.
 */
@Table(name = "DownloadTask2")
public class DownloadTask2 {
    @Column(name = "id", isId = true, autoGen = true)
    private long id;
    @Column(name = "videoId")
    private String videoId;
    @Column(name = "courseId")
    private String courseId;
    @Column(name = "url")
    private String url;
    @Column(name = "savePath")
    private String savePath;
    /**
     * New rows start WAITING, not STOPPED as video tasks do, and the state is stored through
     * DownloadStateConverter as its int.
     */
    @Column(name = "state")
    private DownloadState state = DownloadState.WAITING;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }
}
