/*
 * Plain mutable holder for one series entry. Each private field has a getter and a setter that
 * store or return the value unchanged, with no validation and no links between fields; unset
 * fields keep Java's defaults of 0, false or null.
 */
package com.valvotro.ewt360.personalcenter.model;

import android.support.annotation.Keep;

@Keep
public class SeriesLiveListDetailBean {

    /**
     * Integer fields read as 0 and String fields as null until set, so nothing here tells an
     * absent value from a real 0.
     */
    private int seriesid;
    private String seriestitle;
    private String seriessubtitle;
    private int signupnum;
    /**
     * Kept as separate text alongside the int signupnum; neither setter derives one from the
     * other, so both must be set to stay in step.
     */
    private String showsignupnum;
    /**
     * Both prices are whole ints with no unit or scale applied here; currencytype is just a
     * string, and any formatting of these values happens outside this class.
     */
    private int originalprice;
    private int presentprice;
    private String currencytype;
    private String livefitgrade;
    private String teachernames;
    private int currentstagenum;
    private String backgroundcolor;
    private int courseid;
    private String showseriesbegintext;
    private String showseriesendtext;
    /**
     * Both booleans default to false. Their accessors are issignup() and isseriessignup(), named
     * after the field itself rather than with a get or is prefix, so callers must use these exact
     * names.
     */
    private boolean issignup;
    private boolean isseriessignup;
    private String liveshowstatus;

    /**
     * The fields set apart below follow the same pattern: each is stored as given, with no checks.
     */
    private int status;
    private int coursenum;
    /**
     * Both times are raw longs with no unit or range enforced, and endtime is not required to be
     * after begintime.
     */
    private long begintime;
    private long endtime;
    private String imgurl;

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

    public boolean issignup() {
        return issignup;
    }

    public void setIssignup(boolean issignup) {
        this.issignup = issignup;
    }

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCoursenum() {
        return coursenum;
    }

    public void setCoursenum(int coursenum) {
        this.coursenum = coursenum;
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

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
