/*
 * One school row with these fields: schoolid, year, bz, schoolname, toudangscore, toudangweici, a
 * pici int with its picitext, and schoolimage. Each field is private and sits behind a plain
 * getter and setter with no checks.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

@Keep
public class NewCollegeMessageDetailBean {
    private int schoolid;
    private int year;
    private String bz;
    private String schoolname;
    /**
     * The toudang values are Strings, not numbers, so sorting or comparing them needs parsing by
     * the caller.
     */
    private String toudangscore;
    private String toudangweici;
    /**
     * pici is kept both as this int and as picitext. Setting one does not update the other, so
     * callers must set both together.
     */
    private int pici;
    private String picitext;
    private String schoolimage;

    public int getSchoolid() {
        return schoolid;
    }

    public void setSchoolid(int schoolid) {
        this.schoolid = schoolid;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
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

    public int getPici() {
        return pici;
    }

    public void setPici(int pici) {
        this.pici = pici;
    }

    public String getPicitext() {
        return picitext;
    }

    public void setPicitext(String picitext) {
        this.picitext = picitext;
    }

    public String getSchoolimage() {
        return schoolimage;
    }

    public void setSchoolimage(String schoolimage) {
        this.schoolimage = schoolimage;
    }
}
