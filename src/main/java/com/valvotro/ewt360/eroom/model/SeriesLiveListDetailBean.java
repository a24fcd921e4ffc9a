/*
 * Describes one live series entry: prices, sign-up counts, teacher names, stage, status and a time
 * range. All of these are private fields behind plain getters and setters. It carries the same
 * fields as Seriesinfo, except that it drops signupdeadline, teacherdesc and seriesdesc and adds
 * backgroundcolor. No method validates or converts a value: each setter stores what it gets and
 * each getter returns it as is.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

@Keep
public class SeriesLiveListDetailBean {

    /**
     * 课程id
     */
    private int courseid;

    /**
     *  系列课id
     */
    private int seriesid;

    /**
     *  系列课标题
     */
    private String seriestitle;

    /**
     *  系列课标签
     */
    private String seriessubtitle;

    /**
     *  报名人数
     */
    private int signupnum;

    /**
     *  显示报名人数
     */
    private String showsignupnum;

    /**
     * 原价
     */
    private int originalprice;

    /**
     * 现价
     */
    private int presentprice;

    /**
     * 货币类型
     */
    private String currencytype;

    /**
     * 适合年级
     */
    private String livefitgrade;

    /**
     *  老师名字
     */
    private String teachernames;

    /**
     *  系列课当前阶段
     */
    private int currentstagenum;

    /**
     *  底色颜色
     */
    private String backgroundcolor;

    /**
     *  系列课开始时间，前缀文案
     */
    private String showseriesbegintext;

    /**
     *  系列课结束时间，前缀文案
     */
    private String showseriesendtext;

    /**
     *  是否报名
     */
    private boolean issignup;

    /**
     *  是否报名系列课
     */
    private boolean isseriessignup;

    /**
     *  显示时间环节文案
     */
    private String liveshowstatus;

    /**
     *  直播系列课，当前状态
     */
    private int status;

    /**
     *  正课数
     */
    private int coursenum;

    /**
     * 开课时间
     */
    private long begintime;

    /**
     *  结课时间
     */
    private long endtime;

    /**
     *  图片url
     */
    private String imgurl;


    /**
     * Accessors come in getter/setter pairs, in a different order from the field declarations;
     * getCourseid sits after getBackgroundcolor.
     */
    public int getSeriesid() {
        return seriesid;
    }

    public void setSeriesid(int seriesid) {
        this.seriesid = seriesid;
    }

    public String getSeriestitle() {
        return seriestitle;
    }

    public void setSeriestitle(String seriestitle) {
        this.seriestitle = seriestitle;
    }

    public String getSeriessubtitle() {
        return seriessubtitle;
    }

    public void setSeriessubtitle(String seriessubtitle) {
        this.seriessubtitle = seriessubtitle;
    }

    /**
     * signupnum is the raw int count, while showsignupnum holds separate display text. Setting one
     * does not update the other.
     */
    public int getSignupnum() {
        return signupnum;
    }

    public void setSignupnum(int signupnum) {
        this.signupnum = signupnum;
    }

    public String getShowsignupnum() {
        return showsignupnum;
    }

    public void setShowsignupnum(String showsignupnum) {
        this.showsignupnum = showsignupnum;
    }

    /**
     * originalprice and presentprice are independent ints. Nothing computes a discount or checks
     * that presentprice is at most originalprice.
     */
    public int getOriginalprice() {
        return originalprice;
    }

    public void setOriginalprice(int originalprice) {
        this.originalprice = originalprice;
    }

    public int getPresentprice() {
        return presentprice;
    }

    public void setPresentprice(int presentprice) {
        this.presentprice = presentprice;
    }

    /**
     * currencytype is free text and is not checked against the prices.
     */
    public String getCurrencytype() {
        return currencytype;
    }

    public void setCurrencytype(String currencytype) {
        this.currencytype = currencytype;
    }

    public String getLivefitgrade() {
        return livefitgrade;
    }

    public void setLivefitgrade(String livefitgrade) {
        this.livefitgrade = livefitgrade;
    }

    public String getTeachernames() {
        return teachernames;
    }

    public void setTeachernames(String teachernames) {
        this.teachernames = teachernames;
    }

    public int getCurrentstagenum() {
        return currentstagenum;
    }

    public void setCurrentstagenum(int currentstagenum) {
        this.currentstagenum = currentstagenum;
    }

    /**
     * backgroundcolor is stored as a raw string with no parsing here, so a bad value fails only
     * where it is used.
     */
    public String getBackgroundcolor() {
        return backgroundcolor;
    }

    public void setBackgroundcolor(String backgroundcolor) {
        this.backgroundcolor = backgroundcolor;
    }

    public int getCourseid() {
        return courseid;
    }

    public void setCourseid(int courseid) {
        this.courseid = courseid;
    }

    public String getShowseriesbegintext() {
        return showseriesbegintext;
    }

    public void setShowseriesbegintext(String showseriesbegintext) {
        this.showseriesbegintext = showseriesbegintext;
    }

    public String getShowseriesendtext() {
        return showseriesendtext;
    }

    public void setShowseriesendtext(String showseriesendtext) {
        this.showseriesendtext = showseriesendtext;
    }

    /**
     * The boolean accessors are named issignup() and isseriessignup() after the fields, not
     * isIssignup(). Callers must use these exact names.
     */
    public boolean issignup() {
        return issignup;
    }

    public void setIssignup(boolean issignup) {
        this.issignup = issignup;
    }

    /**
     * isseriessignup is kept apart from issignup, so the two flags can differ.
     */
    public boolean isseriessignup() {
        return isseriessignup;
    }

    public void setIsseriessignup(boolean isseriessignup) {
        this.isseriessignup = isseriessignup;
    }

    public String getLiveshowstatus() {
        return liveshowstatus;
    }

    public void setLiveshowstatus(String liveshowstatus) {
        this.liveshowstatus = liveshowstatus;
    }

    /**
     * status is a raw int, and this class defines none of its values.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * coursenum is an int count, and currentstagenum is not checked against it.
     */
    public int getCoursenum() {
        return coursenum;
    }

    public void setCoursenum(int coursenum) {
        this.coursenum = coursenum;
    }

    /**
     * begintime and endtime are longs with no unit conversion here. Nothing checks that endtime
     * comes after begintime.
     */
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

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
