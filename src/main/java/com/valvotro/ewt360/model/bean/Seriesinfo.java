/*
 * Holds a series header in public fields with no accessors; LiveCourseDetailBean carries one of
 * these.
 */
package com.valvotro.ewt360.model.bean;

public class Seriesinfo {
    public int seriesid;
    public String livefitgrade;
    public String seriesdesc;
    public boolean issignup;
    public String teachernames;
    public String showseriesbegintext;
    /**
     * begintime and endtime are primitive longs here, so they default to 0, unlike the nullable
     * Double times in LiveItemDetailsBean.
     */
    public long begintime;
    public String seriestitle;
    public String currencytype;
    public int status;
    public long endtime;
    public int signupnum;
    public int courseid;
    public int currentstagenum;
    public String seriessubtitle;
    public String showseriesendtext;
    public String teacherdesc;
    public int coursenum;
    public String showsignupnum;
    public int originalprice;
    public int presentprice;
    public String imgurl;
    public String liveshowstatus;
    public boolean isseriessignup;
}
