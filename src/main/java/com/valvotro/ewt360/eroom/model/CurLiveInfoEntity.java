/*
 * Holds state for a live session: a forbidden flag and reason, user and signup counts, room and
 * group identifiers, actual and preset begin and end times, a watch score, and flags for gift
 * messages and evaluation. Each private field has a getter, and every field except showgivingmsg
 * has a setter. showgivingmsg is read through two getters that return the same value. toString
 * prints only some of the fields.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

@Keep
public class CurLiveInfoEntity {

    private boolean isforbidden;

    private String forbiddenReason;

    private int usercount;

    private long nowtime;

    private String title;

    private int signupnum;

    private String groupid;

    private String roomno;

    private long begintime;

    private long endtime;

    private boolean showgivingmsg;
    private int watchscore;
    private long presetbegintime;
    private long presetendtime;
    /**
     * Reads false until setIsevaluate or deserialization changes it.
     */
    private boolean isevaluate;//是否显示评论

    public boolean isforbidden() {
        return isforbidden;
    }

    public void setIsforbidden(boolean isforbidden) {
        this.isforbidden = isforbidden;
    }

    public String getForbiddenReason() {
        return forbiddenReason;
    }

    public void setForbiddenReason(String forbiddenReason) {
        this.forbiddenReason = forbiddenReason;
    }

    public int getUsercount() {
        return usercount;
    }

    public void setUsercount(int usercount) {
        this.usercount = usercount;
    }

    public long getNowtime() {
        return nowtime;
    }

    public void setNowtime(long nowtime) {
        this.nowtime = nowtime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSignupnum() {
        return signupnum;
    }

    public void setSignupnum(int signupnum) {
        this.signupnum = signupnum;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getRoomno() {
        return roomno;
    }

    public void setRoomno(String roomno) {
        this.roomno = roomno;
    }

    public long getBegintime() {
        return begintime;
    }

    public void setBegintime(long begintime) {
        this.begintime = begintime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    /**
     * Returns the same field as isShowgivingmsg.
     */
    public boolean getShowgivingmsg() {
        return showgivingmsg;
    }

    public int getWatchscore() {
        return watchscore;
    }

    public void setWatchscore(int watchscore) {
        this.watchscore = watchscore;
    }

    /**
     * Same value as getShowgivingmsg; no method in this class writes it, so it stays false unless
     * filled reflectively.
     */
    public boolean isShowgivingmsg() {
        return showgivingmsg;
    }

    public long getPresetbegintime() {
        return presetbegintime;
    }

    public void setPresetbegintime(long presetbegintime) {
        this.presetbegintime = presetbegintime;
    }

    public long getPresetendtime() {
        return presetendtime;
    }

    public void setPresetendtime(long presetendtime) {
        this.presetendtime = presetendtime;
    }


    /**
     * Reads the flag that the field's note describes as whether comments are shown.
     */
    public boolean isevaluate() {
        return isevaluate;
    }

    public void setIsevaluate(boolean isevaluate) {
        this.isevaluate = isevaluate;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        // Prints title, signupnum, groupid, roomno, begintime, endtime, usercount, nowtime,
        // showgivingmsg and watchscore, and leaves out isforbidden, forbiddenReason, the preset
        // times and isevaluate. No newline separates title from signupnum, so a title "Math" with
        // 20 signups starts as "title:Mathsignupnum:20".
        buffer.append("title:")
                .append(title)
                .append("signupnum:")
                .append(signupnum)
                .append("\n")
                .append("groupid:")
                .append(groupid)
                .append("\n")
                .append("roomno:")
                .append(roomno)
                .append("\n")
                .append("begintime:")
                .append(begintime)
                .append("\n")
                .append("endtime:")
                .append(endtime)
                .append("\n")
                .append("usercount:")
                .append(usercount)
                .append("\n")
                .append("nowtime:")
                .append(nowtime)
                .append("\n")
                .append("showgivingmsg:")
                .append(showgivingmsg)
                .append("\n")
                .append("watchscore:")
                .append(watchscore)
                .append("\n");
        return buffer.toString();
    }
}
