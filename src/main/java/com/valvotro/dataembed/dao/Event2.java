/*
 * Plain record of one user behaviour event: an optional key, a page type, a lesson code, a stay
 * time, and network, user, device, status and timing fields. The context constructor stamps
 * network, timestamp and user at creation. The full constructor sets every field in declaration
 * order. Getters and setters expose each field directly.
 */
package com.valvotro.dataembed.dao;

import android.content.Context;

import com.valvotro.dataembed.UserStore;
import com.valvotro.dataembed.util.AccessHelper;

/**
 * 事件：
 *用户的行为主要包括用户点击和页面停留时间
 * 点击
 * <p>
 * <p>
 * 页面停留时间
 */
public class Event2 {
    private Long id;//主键


    private String type;//页面的标识名 | 如：乾坤、冲刺班等

    //#标识码声明区
    private String lessonId;//课程代码
    /**
     * Kept as text, so a caller turns the millisecond count into a String before setting it.
     */
    private String stayTime;//毫秒 保存用户在页面逗留了多少时间
    //#


    private long ts;//该时间周期结束时的记录时间时间戳（单位毫秒
    private String access;//用户网络访问方式，如：“WIFI”、“2G”、“3G”、“4G”、“5G”、未知（”otherNetwork”），取值空
    private String userId;
    private String status;//记录状态：普通 “0”, 结束 “1”, 错误 “2”, 取值空
    private long beginTime;

    /**
     * Only the full constructor or the setter fills this, and the context constructor leaves it
     * null.
     */
    private String deviceId;


    public Event2() {
    }

    /**
     * The offset is added to the device clock, e.g. timeDiff 1500 at clock 1,000,000 gives ts
     * 1,001,500. The user id is read from the preference at construction, so a later login change
     * does not alter this event. Type, lessonId, stayTime, status, deviceId stay null and
     * beginTime stays 0.
     */
    public Event2(Context context, long timeDiff) {
        this.access = AccessHelper.getAccess(context);
        this.ts = timeDiff + System.currentTimeMillis();
        this.userId = UserStore.getUserId().get();

    }

    /**
     * Parameters follow field declaration order, id first and deviceId last, so positional callers
     * must keep that order.
     */
    public Event2(Long id, String type, String lessonId, String stayTime, long ts,
                  String access, String userId, String status, long beginTime,
                  String deviceId) {
        this.id = id;
        this.type = type;
        this.lessonId = lessonId;
        this.stayTime = stayTime;
        this.ts = ts;
        this.access = access;
        this.userId = userId;
        this.status = status;
        this.beginTime = beginTime;
        this.deviceId = deviceId;
    }



    public String getDeviceId(){
        return deviceId;
    }

    public void setDeviceId(String deviceId){
        this.deviceId = deviceId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getStayTime() {
        return stayTime;
    }

    public void setStayTime(String stayTime) {
        this.stayTime = stayTime;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }


    public Long getId() {
        return this.id;
    }


    public void setId(Long id) {
        this.id = id;
    }

}
