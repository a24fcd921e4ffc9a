/*
 * Bean for one major at one college, with private fields reached only through plain getters and
 * setters that store and return values unchanged. It mixes ids, text fields such as cengci and the
 * subject requirements, seven boolean college flags and an int isfavorite.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

//专业
@Keep
public class Major {
    /**
     * getId returns this id, which is a separate value from collegeid.
     */
    private int id;
    private String collegename;
    private int collegeid;
    /**
     * isfavorite is an int, not a boolean like the flags below, and its accessors are the last
     * methods in the class.
     */
    private int isfavorite;
    private String majorname;
    private String cengci;
    /**
     * subjectrequire and subjectrequirecodes are separate strings, and setting one does not update
     * the other.
     */
    private String subjectrequire;
    private String subjectrequirecodes;

    /**
     * All seven flags default to false until a setter sets them.
     */
    private boolean is985;
    private boolean is211;
    private boolean provincialkey;
    private boolean isdoublefirst;
    private boolean collegeisdoublefirst;
    private boolean nationaldemonstration;
    private boolean nationalbackbone;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    /**
     * The setters take values as given, with no null or empty check, so a null collegename comes
     * back as null.
     */
    public String getCollegename() {
        return collegename;
    }

    public void setCollegename(String collegename) {
        this.collegename = collegename;
    }

    public int getCollegeid() {
        return collegeid;
    }

    public void setCollegeid(int collegeid) {
        this.collegeid = collegeid;
    }

    public String getMajorname() {
        return majorname;
    }

    public void setMajorname(String majorname) {
        this.majorname = majorname;
    }

    public String getCengci() {
        return cengci;
    }

    public void setCengci(String cengci) {
        this.cengci = cengci;
    }

    public String getSubjectrequire() {
        return subjectrequire;
    }

    public void setSubjectrequire(String subjectrequire) {
        this.subjectrequire = subjectrequire;
    }

    public String getSubjectrequirecodes() {
        return subjectrequirecodes;
    }

    public void setSubjectrequirecodes(String subjectrequirecodes) {
        this.subjectrequirecodes = subjectrequirecodes;
    }


    /**
     * The boolean getters use a get prefix rather than is, so the accessor for is985 is getIs985.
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

    public boolean getIsdoublefirst() {
        return isdoublefirst;
    }

    public void setIsdoublefirst(boolean isdoublefirst) {
        this.isdoublefirst = isdoublefirst;
    }

    public boolean getCollegeisdoublefirst() {
        return collegeisdoublefirst;
    }

    public void setCollegeisdoublefirst(boolean collegeisdoublefirst) {
        this.collegeisdoublefirst = collegeisdoublefirst;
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

    /**
     * Accepts any int, and nothing here limits isfavorite to 0 or 1.
     */
    public int getIsfavorite() {
        return isfavorite;
    }

    public void setIsfavorite(int isfavorite) {
        this.isfavorite = isfavorite;
    }
}
