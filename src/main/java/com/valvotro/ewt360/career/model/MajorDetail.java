/*
 * Wraps one nested Info record that holds a school's and a major's descriptive strings, boolean
 * flags, and three parallel groups of people, score and weici strings. The outer class only stores
 * and returns the Info reference. Info exposes each private field through a plain getter and
 * setter with no checks or conversion. Info is a non-static inner class, so code that builds one
 * directly must go through an existing MajorDetail, as in detail.new Info().
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

@Keep
public class MajorDetail {

    /**
     * Stays null until setInfo is called, so callers of getInfo must handle a null result.
     */
    private Info info;
    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    /**
     * Because Info is non-static, each instance holds a hidden reference to the MajorDetail that
     * created it.
     */
    @Keep
    public class Info {
        /**
         * This is the only numeric identifier in Info; every other field is a String or a boolean.
         */
        private int collegeid;
        private String xiaohuiurl;
        private String schoolname;
        private String xueli;
        private String provincename;
        /**
         * Flag fields default to false when never set, so false cannot tell an explicit no from a
         * missing value.
         */
        private boolean is985;
        private boolean is211;
        private boolean provincialkey;
        private boolean nationaldemonstration;
        private boolean nationalbackbone;
        private boolean collegeisdoublefirst;
        private String majorname;
        private boolean majorisdoublefirst;
        /**
         * zhaoshengplan and remainplan are kept as Strings, so any arithmetic on them needs
         * parsing by the caller.
         */
        private String zhaoshengplan;
        private String remainplan;
        private String subjectrequire;
        private String requiretext;
        private String cengci;
        private String xuezhi;
        /**
         * isselect is read through getIsselect and written through setIsselect, not through an
         * is-prefixed getter.
         */
        private boolean isselect;

        /**
         * The first, second and third groups each hold the same three strings (people, score,
         * weici). Keep the three groups in step when adding a field to one of them.
         */
        private String firstpeople;
        private String firstscore;
        private String firstweici;

        private String secondpeople;
        private String secondscore;
        private String secondweici;

        private String thirdpeople;
        private String thirdscore;
        private String thirdweici;
        /**
         * Unlike its neighbours, this field name starts with a capital letter; its accessors are
         * getLuquNumber and setLuquNumber.
         */
        private String LuquNumber;


    /**
     * Each accessor below reads or writes exactly one Info field; none of them validates, trims or
     * copies its argument.
     */
    public int getCollegeid() {
        return collegeid;
    }

    public void setCollegeid(int collegeid) {
        this.collegeid = collegeid;
    }

    public String getXiaohuiurl() {
        return xiaohuiurl;
    }

    public void setXiaohuiurl(String xiaohuiurl) {
        this.xiaohuiurl = xiaohuiurl;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public String getXueli() {
        return xueli;
    }

    public void setXueli(String xueli) {
        this.xueli = xueli;
    }

    public String getProvincename() {
        return provincename;
    }

    public void setProvincename(String provincename) {
        this.provincename = provincename;
    }

    /**
     * Boolean flags use get-prefixed getters such as getIs985 rather than isIs985, so any code
     * that looks up accessors by name must use these exact names.
     */
    public boolean getIs985() {
        return is985;
    }

    public void setIs985(boolean is985) {
        this.is985 = is985;
    }

    public boolean getIs211() {
        return is211;
    }

    public void setIs211(boolean is211) {
        this.is211 = is211;
    }

    public boolean getProvincialkey() {
        return provincialkey;
    }

    public void setProvincialkey(boolean provincialkey) {
        this.provincialkey = provincialkey;
    }

    public boolean getNationaldemonstration() {
        return nationaldemonstration;
    }

    public void setNationaldemonstration(boolean nationaldemonstration) {
        this.nationaldemonstration = nationaldemonstration;
    }

    public boolean getNationalbackbone() {
        return nationalbackbone;
    }

    public void setNationalbackbone(boolean nationalbackbone) {
        this.nationalbackbone = nationalbackbone;
    }

    public boolean getCollegeisdoublefirst() {
        return collegeisdoublefirst;
    }

    public void setCollegeisdoublefirst(boolean collegeisdoublefirst) {
        this.collegeisdoublefirst = collegeisdoublefirst;
    }

    public String getMajorname() {
        return majorname;
    }

    public void setMajorname(String majorname) {
        this.majorname = majorname;
    }

    public boolean getMajorisdoublefirst() {
        return majorisdoublefirst;
    }

    public void setMajorisdoublefirst(boolean majorisdoublefirst) {
        this.majorisdoublefirst = majorisdoublefirst;
    }

    public String getZhaoshengplan() {
        return zhaoshengplan;
    }

    public void setZhaoshengplan(String zhaoshengplan) {
        this.zhaoshengplan = zhaoshengplan;
    }

    public String getRemainplan() {
        return remainplan;
    }

    public void setRemainplan(String remainplan) {
        this.remainplan = remainplan;
    }

    public String getSubjectrequire() {
        return subjectrequire;
    }

    public void setSubjectrequire(String subjectrequire) {
        this.subjectrequire = subjectrequire;
    }

    public String getRequiretext() {
        return requiretext;
    }

    public void setRequiretext(String requiretext) {
        this.requiretext = requiretext;
    }

    public String getCengci() {
        return cengci;
    }

    public void setCengci(String cengci) {
        this.cengci = cengci;
    }

    public String getXuezhi() {
        return xuezhi;
    }

    public void setXuezhi(String xuezhi) {
        this.xuezhi = xuezhi;
    }

    public boolean getIsselect() {
        return isselect;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }

    /**
     * The nine accessors for the first, second and third groups share one pattern and return the
     * raw strings with no formatting.
     */
    public String getFirstpeople() {
        return firstpeople;
    }

    public void setFirstpeople(String firstpeople) {
        this.firstpeople = firstpeople;
    }

    public String getFirstscore() {
        return firstscore;
    }

    public void setFirstscore(String firstscore) {
        this.firstscore = firstscore;
    }

    public String getFirstweici() {
        return firstweici;
    }

    public void setFirstweici(String firstweici) {
        this.firstweici = firstweici;
    }

    public String getSecondpeople() {
        return secondpeople;
    }

    public void setSecondpeople(String secondpeople) {
        this.secondpeople = secondpeople;
    }

    public String getSecondscore() {
        return secondscore;
    }

    public void setSecondscore(String secondscore) {
        this.secondscore = secondscore;
    }

    public String getSecondweici() {
        return secondweici;
    }

    public void setSecondweici(String secondweici) {
        this.secondweici = secondweici;
    }

    public String getThirdpeople() {
        return thirdpeople;
    }

    public void setThirdpeople(String thirdpeople) {
        this.thirdpeople = thirdpeople;
    }

    public String getThirdscore() {
        return thirdscore;
    }

    public void setThirdscore(String thirdscore) {
        this.thirdscore = thirdscore;
    }

    public String getThirdweici() {
        return thirdweici;
    }

    public void setThirdweici(String thirdweici) {
        this.thirdweici = thirdweici;
    }

    public String getLuquNumber() {
        return LuquNumber;
    }

    /**
     * Writes the capitalised LuquNumber field. The parameter name differs only in case, so no this
     * qualifier is needed.
     */
    public void setLuquNumber(String luquNumber) {
        LuquNumber = luquNumber;
    }
}
}
