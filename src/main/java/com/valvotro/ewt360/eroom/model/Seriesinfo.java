/*
 * Describes a series with public fields only and no accessors or logic, so callers read and write
 * the fields directly. It shares most fields with SeriesLiveListDetailBean, adds signupdeadline,
 * teacherdesc and seriesdesc, and lacks backgroundcolor.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

/**
 * signupdeadline is a double while begintime and endtime are longs, so the time values here do not
 * share one type. Comparing them needs an explicit conversion.
 */
@Keep
public class Seriesinfo {

    /**
     * 课程id
     */
    public int courseid;

    /**
     *  系列课id
     */
    public int seriesid;

    /**
     *  系列课标题
     */
    public String seriestitle;

    /**
     *  系列课标签
     */
    public String seriessubtitle;

    /**
     *  报名人数
     */
    public int signupnum;

    /**
     *  显示报名人数
     */
    public String showsignupnum;

    /**
     * 原价
     */
    public int originalprice;

    /**
     * 现价
     */
    public int presentprice;

    /**
     * 货币类型
     */
    public String currencytype;

    /**
     * 适合年级
     */
    public String livefitgrade;

    /**
     * 报名截止时间
     */
    public double signupdeadline;

    /**
     *  老师名字
     */
    public String teachernames;

    /**
     *  老师描述
     */
    public String teacherdesc;

    /**
     *  系列课当前阶段（第几讲）
     */
    public int currentstagenum;

    /**
     *  系列课描述
     */
    public String seriesdesc;

    /**
     *  系列课开始时间，前缀文案
     */
    public String showseriesbegintext;

    /**
     *  系列课结束时间，前缀文案
     */
    public String showseriesendtext;

    /**
     *  是否报名
     */
    public boolean issignup;

    /**
     *  是否报名系列课
     */
    public boolean isseriessignup;

    /**
     *  显示时间环节文案
     */
    public String liveshowstatus;

    /**
     *  直播系列课，当前状态
     */
    public int status;

    /**
     *  正课数
     */
    public int coursenum;

    /**
     * 开课时间
     */
    public long begintime;

    /**
     *  结课时间
     */
    public long endtime;

    /**
     *  图片url
     */
    public String imgurl;



}
