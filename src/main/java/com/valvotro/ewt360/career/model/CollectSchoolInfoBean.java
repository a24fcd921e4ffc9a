package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

/**
 * School header for a collected-items detail, private fields behind plain getters and setters that
 * neither validate nor convert. Several values that read as numbers or flags are kept as Strings,
 * so callers compare text and parse before doing arithmetic.
 */
@Keep
public class CollectSchoolInfoBean {

    /**
     * schoolid	学校id
     * collegeid	首页传的院校id
     * schoolname	学校name
     * schoolimage	学校图标
     * year	开机榜年份
     * bz	标签(0:无标签，1:非凡推荐院校，2:高效升学院校)
     * is985	是否是985
     * is211	是否211
     * schoolprovince	学校省份
     */

    private int schoolid;
    /**
     * Kept separately from schoolid, so the two ids can differ for the same school.
     */
    private int collegeid;
    private String schoolname;
    private String schoolimage;
    private String schoolprovince;
    /**
     * Score, rank and scale values are Strings, so numeric use needs a null or blank check and
     * parsing.
     */
    private String toudangscore;
    private String toudangweici;
    private String toudangscale;
    /**
     * hasdiff and haspolicy are int flags, each paired with a text field: diffcontent and
     * policycontent.
     */
    private int hasdiff;
    private int haspolicy;
    private String diffcontent;
    private String policycontent;
    /**
     * is985 and is211 are Strings rather than booleans, so tests compare text, not truth values.
     */
    private String is985;
    private String is211;
    /**
     * bz is a String though its documented values 0, 1 and 2 are numbers; compare it with "1", not
     * 1.
     */
    private String bz;
    private int year;
    /**
     * collegeurl and planurl are not described in the field list above.
     */
    private String collegeurl;
    private String planurl;

    public int getSchoolid() {
        return schoolid;
    }

    public void setSchoolid(int schoolid) {
        this.schoolid = schoolid;
    }

    public int getCollegeid() {
        return collegeid;
    }

    public void setCollegeid(int collegeid) {
        this.collegeid = collegeid;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public String getSchoolimage() {
        return schoolimage;
    }

    public void setSchoolimage(String schoolimage) {
        this.schoolimage = schoolimage;
    }

    public String getSchoolprovince() {
        return schoolprovince;
    }

    public void setSchoolprovince(String schoolprovince) {
        this.schoolprovince = schoolprovince;
    }

    public String getToudangscore() {
        return toudangscore;
    }

    public void setToudangscore(String toudangscore) {
        this.toudangscore = toudangscore;
    }

    public String getToudangweici() {
        return toudangweici;
    }

    public void setToudangweici(String toudangweici) {
        this.toudangweici = toudangweici;
    }

    public String getToudangscale() {
        return toudangscale;
    }

    public void setToudangscale(String toudangscale) {
        this.toudangscale = toudangscale;
    }

    public int getHasdiff() {
        return hasdiff;
    }

    public void setHasdiff(int hasdiff) {
        this.hasdiff = hasdiff;
    }

    public int getHaspolicy() {
        return haspolicy;
    }

    public void setHaspolicy(int haspolicy) {
        this.haspolicy = haspolicy;
    }

    public String getDiffcontent() {
        return diffcontent;
    }

    public void setDiffcontent(String diffcontent) {
        this.diffcontent = diffcontent;
    }

    public String getPolicycontent() {
        return policycontent;
    }

    public void setPolicycontent(String policycontent) {
        this.policycontent = policycontent;
    }

    public String getIs985() {
        return is985;
    }

    public void setIs985(String is985) {
        this.is985 = is985;
    }

    public String getIs211() {
        return is211;
    }

    public void setIs211(String is211) {
        this.is211 = is211;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getCollegeurl() {
        return collegeurl;
    }

    public void setCollegeurl(String collegeurl) {
        this.collegeurl = collegeurl;
    }

    public String getPlanurl() {
        return planurl;
    }

    public void setPlanurl(String planurl) {
        this.planurl = planurl;
    }
}
