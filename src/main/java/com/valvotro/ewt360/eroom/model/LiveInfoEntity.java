/*
 * Holds one live session's record in capitalized fields, each behind a getter and setter. Times
 * and counts are int, and status exists both as a number and as a text value.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

@Keep
public class LiveInfoEntity {
    private String LiveNo;//直播号
    private int ID;//直播ID
    private String LiveName;//直播名
    /**
     * BeginTime and EndTime are int here, while other session types keep their times as double.
     */
    private int BeginTime;//开始时间
    private int EndTime;//结束时间
    private int SignupNum;//报名用户数
    private String LiveShowStatus;//直播状态
    private boolean IsSignup;//当前用户是否报名
    /**
     * Status is numeric and LiveShowStatus is text; they carry the same note but are separate
     * values.
     */
    private int Status;//直播状态
    private String ImgUrl;//直播封面

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getLiveNo() {
        return LiveNo;
    }

    /**
     * Setters assign the capitalized field directly; the parameter name differs only in case, so
     * no this. prefix is needed.
     */
    public void setLiveNo(String liveNo) {
        LiveNo = liveNo;
    }

    public String getLiveName() {
        return LiveName;
    }

    public void setLiveName(String liveName) {
        LiveName = liveName;
    }

    public int getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(int beginTime) {
        BeginTime = beginTime;
    }

    public int getEndTime() {
        return EndTime;
    }

    public void setEndTime(int endTime) {
        EndTime = endTime;
    }

    public int getSignupNum() {
        return SignupNum;
    }

    public void setSignupNum(int signupNum) {
        SignupNum = signupNum;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getLiveShowStatus() {
        return LiveShowStatus;
    }

    public void setLiveShowStatus(String liveShowStatus) {
        LiveShowStatus = liveShowStatus;
    }

    /**
     * The accessors are isSignup and setSignup, dropping the Is from the field name.
     */
    public boolean isSignup() {
        return IsSignup;
    }

    public void setSignup(boolean signup) {
        IsSignup = signup;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

}
