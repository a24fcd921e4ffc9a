/*
 * One video playback record, kept in the local table and sent as JSON. Every field except id
 * carries @Expose, and the field names are the JSON keys. The context constructor stamps network,
 * clock time, status, begin time and lesson. The full constructor restores every field, with id
 * last.
 */
package com.valvotro.dataembed.video;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.valvotro.dataembed.util.AccessHelper;

public class VideoEvent {
    private Long id;

    /**
     * lesson_id : 12
     * type : live
     * ts : 1481856727095
     * stay_time : 5000,
     * status:2
     * access:
     * begin_time:123
     */

    @Expose
    public String type = "live";
    @Expose
    public String lesson_id;
    @Expose
    public String ts;
    /**
     * Used as the stay time unless it is overwritten, which Report does with the session length.
     */
    @Expose
    public String stay_time = "5000";
    @Expose
    public String status;
    @Expose
    public String access;
    @Expose
    public String begin_time;


    public VideoEvent() {
    }

    /**
     * The status is "2" when iSCompleted is true and "1" otherwise. type and stay_time keep their
     * defaults "live" and "5000".
     */
    public VideoEvent(Context context, long ts, boolean iSCompleted, long beginTime, String lesson_id) {
        access = AccessHelper.getAccess(context);
        // The two longs are added before the string is joined, since + runs left to right, e.g.
        // clock 1,000,000 and offset -200 give "999800".
        this.ts = System.currentTimeMillis() + ts + "";
        status = iSCompleted ? "2" : "1";
        begin_time = beginTime + "";
        this.lesson_id = lesson_id;
    }

    /**
     * The id comes last here, unlike its place first among the fields, so positional callers must
     * match this order.
     */
    public VideoEvent(String type, String lesson_id, String ts, String stay_time, String status, String access, String begin_time, Long id) {
        this.type = type;
        this.lesson_id = lesson_id;
        this.ts = ts;
        this.stay_time = stay_time;
        this.status = status;
        this.access = access;
        this.begin_time = begin_time;
        this.id = id;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(String lesson_id) {
        this.lesson_id = lesson_id;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getStay_time() {
        return stay_time;
    }

    public void setStay_time(String stay_time) {
        this.stay_time = stay_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

}
