/*
 * xUtils table mapping for one saved playback record. id is the primary key; the other columns are
 * text, with duration holding the float total as a string and clientstamp the playback time given
 * to LocVideoTsLog.
 */
package com.valvotro.ewt360.tslog;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "TsLog")
public class TsLogEntity {

    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "videoid")
    private String videoid;// 视频ID
    @Column(name = "duration")
    private String duration;// 累计时长
    @Column(name = "clientstamp")
    private String clientstamp;// 播放当前时间



    public String getClientstamp() {
        return clientstamp;
    }

    public void setClientstamp(String clientstamp) {
        this.clientstamp = clientstamp;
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


    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }


    @Override
    public int hashCode() {
        // Depends on id alone, so entities that are equal under equals always hash alike.
        return id ^ (id >>> 32);
    }

    @Override
    public boolean equals(Object obj) {
        // Identity is id alone: two unsaved entities, both with id 0, compare equal whatever their
        // other fields hold.
        return this == obj || (obj instanceof TsLogEntity && id == ((TsLogEntity) obj).id);
    }
}
