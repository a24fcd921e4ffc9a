/*
 * Holds one sample as fields named for the JSON, plus the local row id and the package row it
 * belongs to. Every sample value except speed is a String, so numbers and the online flag reach
 * this class already as text. speed stays a float and is written as a JSON number. A Gson set to
 * require @Expose skips extra, id and commonPackageId, since they carry no @Expose.
 */
package com.valvotro.android.videoscada.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * One sample of a playing session, as stored in EVENT_PACKAGE and sent in "EventPackage". The
 * extra map is merged into the sample's JSON by the reporter; id and package id stay local.
 */
public class PlayReport {

    @Expose
    @SerializedName("is_online")
    private String isOnline;
    @Expose
    @SerializedName("video_type")
    private String videoType;
    @Expose
    @SerializedName("begin_timestamps")
    private String beginTimestamps;
    @Expose
    @SerializedName("curr_timestamps")
    private String currTimestamps;
    @Expose
    @SerializedName("stay_time")
    private String stayTime;
    @Expose
    @SerializedName("point_index")
    private String pointIndex;
    @Expose
    @SerializedName("point_duration")
    private String pointDuration;
    @Expose
    @SerializedName("point_count")
    private String pointCount;
    @Expose
    @SerializedName("status")
    private String status;
    /**
     * The only numeric JSON field, so a speed of 1.5 is sent as 1.5 and not as "1.5".
     */
    @Expose
    @SerializedName("speed")
    private float speed;
    /**
     * Held by reference: the constructor, getter and setter all share one map, unlike
     * ScadaSession.getExtra, which returns a copy.
     */
    private HashMap<String, Object> extra;
    /**
     * A Long rather than a long, so a report can exist without an id.
     */
    private Long id;
    /**
     * Row id of the CommonPackage this sample belongs to; samples that wait in the database are
     * tied to their package through it.
     */
    private Long commonPackageId;

    /**
     * Leaves every field null and speed at 0, so a report built this way has a speed of 0 until
     * setSpeed is called.
     */
    public PlayReport() {
    }

    /**
     * Takes the columns in table order, as the DAO reads them.
     */
    public PlayReport(String isOnline, String videoType, String beginTimestamps, String currTimestamps, String stayTime, String pointIndex, String pointDuration, String pointCount, String status, float speed, HashMap<String, Object> extra, Long id, Long commonPackageId) {
        this.isOnline = isOnline;
        this.videoType = videoType;
        this.beginTimestamps = beginTimestamps;
        this.currTimestamps = currTimestamps;
        this.stayTime = stayTime;
        this.pointIndex = pointIndex;
        this.pointDuration = pointDuration;
        this.pointCount = pointCount;
        this.status = status;
        this.speed = speed;
        this.extra = extra;
        this.id = id;
        this.commonPackageId = commonPackageId;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getBeginTimestamps() {
        return beginTimestamps;
    }

    public void setBeginTimestamps(String beginTimestamps) {
        this.beginTimestamps = beginTimestamps;
    }

    public String getCurrTimestamps() {
        return currTimestamps;
    }

    public void setCurrTimestamps(String currTimestamps) {
        this.currTimestamps = currTimestamps;
    }

    public String getStayTime() {
        return stayTime;
    }

    public void setStayTime(String stayTime) {
        this.stayTime = stayTime;
    }

    public String getPointIndex() {
        return pointIndex;
    }

    public void setPointIndex(String pointIndex) {
        this.pointIndex = pointIndex;
    }

    public String getPointDuration() {
        return pointDuration;
    }

    public void setPointDuration(String pointDuration) {
        this.pointDuration = pointDuration;
    }

    public String getPointCount() {
        return pointCount;
    }

    public void setPointCount(String pointCount) {
        this.pointCount = pointCount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * Returns the stored map itself, so a caller's changes show up in this report; it is null if
     * extra was never set.
     */
    public HashMap<String, Object> getExtra() {
        return extra;
    }

    public void setExtra(HashMap<String, Object> extra) {
        this.extra = extra;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCommonPackageId() {
        return commonPackageId;
    }

    public void setCommonPackageId(Long commonPackageId) {
        this.commonPackageId = commonPackageId;
    }
}
