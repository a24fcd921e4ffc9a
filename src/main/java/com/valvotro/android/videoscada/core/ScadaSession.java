package com.valvotro.android.videoscada.core;

import java.util.HashMap;

/**
 * One play of one media item and its latest sample. ScadaManager fills the sample fields each time
 * it reports; the caller sets what is played (online or local, type, source, params).
 */
public class ScadaSession {

    /**
     * Values of status: playing, buffering, paused, ended.
     */
    public static final int STATUS_PLAYING = 1;
    public static final int STATUS_BUFFERING = 2;
    public static final int STATUS_PAUSED = 3;
    public static final int STATUS_ENDED = 4;

    private boolean online = true;
    private String videoType;
    private String source;
    private HashMap<String, Object> params = new HashMap<>();

    private long beginTimestamps;
    private long currTimestamps;
    private long stayTime;
    private long pointIndex;
    private long pointDuration;
    private int pointCount;
    private int status;
    private float speed = 1.0f;
    private ReportConfig config;

    public ScadaSession() {
    }

    public ScadaSession(boolean online, String videoType, HashMap<String, Object> params) {
        this.online = online;
        this.videoType = videoType;
        if (params != null) {
            this.params.putAll(params);
        }
    }

    /**
     * Report settings of this session; null keeps the ones ScadaManager was started with.
     */
    public void setConfig(ReportConfig config) {
        this.config = config;
    }

    public ReportConfig getConfig() {
        return config;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
        params.put("source", source);
    }

    /**
     * Replaces the params that go with every report of this session.
     */
    public void setParams(HashMap<String, Object> params) {
        this.params = new HashMap<>();
        if (params != null) {
            this.params.putAll(params);
        }
        if (source != null) {
            this.params.put("source", source);
        }
    }

    public void putParam(String key, Object value) {
        params.put(key, value);
    }

    /**
     * The params, sent as extra fields of each report.
     */
    public HashMap<String, Object> getExtra() {
        return new HashMap<>(params);
    }

    public long getBeginTimestamps() {
        return beginTimestamps;
    }

    public void setBeginTimestamps(long beginTimestamps) {
        this.beginTimestamps = beginTimestamps;
    }

    public long getCurrTimestamps() {
        return currTimestamps;
    }

    public void setCurrTimestamps(long currTimestamps) {
        this.currTimestamps = currTimestamps;
    }

    public long getStayTime() {
        return stayTime;
    }

    public void setStayTime(long stayTime) {
        this.stayTime = stayTime;
    }

    public long getPointIndex() {
        return pointIndex;
    }

    public void setPointIndex(long pointIndex) {
        this.pointIndex = pointIndex;
    }

    public long getPointDuration() {
        return pointDuration;
    }

    public void setPointDuration(long pointDuration) {
        this.pointDuration = pointDuration;
    }

    public int getPointCount() {
        return pointCount;
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
