/*
 * Holds one lesson's values as public fields with no accessors.
 */
package com.valvotro.ewt360.model.bean;

/**
 * 每一堂课详情
 */
public class LiveItemDetailsBean {
    public int courseid;
    /**
     * These are boxed, so begintime and endtime stay null when unset, while the int fields default
     * to 0.
     */
    public Double begintime;
    public Double endtime;
    public String title;
    public int status;
    public String showtimetext; //时间
    public String liveshowstatus;  //直播状态
    public String subtitle;
    public boolean issignup; //是否报名课程
    public int currentstagenum;
    public String teachername; //主讲老师
}
