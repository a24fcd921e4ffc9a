/*
 * Maps one offline watch-time record to the TsLogEntity table through xUtils annotations. Each
 * record has an integer id, a video id, a duration stored as text and a client timestamp.
 */
package com.valvotro.commom.tslog;

import android.support.annotation.Keep;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 观看视频时间上传日志
 */
@Table(name = "TsLogEntity")
@Keep
public class TsLogEntity {

    /**
     * The column marked as the id; equals compares this field alone.
     */
    @Column(name = "id", isId = true)
    private int id;

    @Column(name = "videoid")
    private String videoid ;

    /**
     * Holds the float duration as written by LocVideoTsLog.saveLocTslog, for example "20000.0".
     */
    @Column(name = "duration")
    private String duration ;

    /**
     * Sent as playtime when the rows are uploaded.
     */
    @Column(name = "clientstamp")
    private String clientstamp ;

    public String getClientstamp() {
        return clientstamp;
    }

    public void setClientstamp(String clientstamp) {
        this.clientstamp = clientstamp;
    }


    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    @Override
    public boolean equals(Object o) {
        // Two entities are equal whenever their ids match, whatever their other fields. Unsaved
        // ones that still hold the default id 0 therefore all match each other.
        if (this == o) return true;
        if (!(o instanceof TsLogEntity)) return false;
        TsLogEntity that = (TsLogEntity) o;
        return id == that.id;
    }

    @Override
    public int hashCode() {
        return id ^ (id >>> 32);
    }
}
