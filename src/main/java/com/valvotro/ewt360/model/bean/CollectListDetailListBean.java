/*
 * One row of a CollectListDetailBean: a professional id and name, pici, two flags and a list of
 * per-year CollectListDetailListYearListBean entries. iscollect is an int while iskemu is a
 * boolean, so the two flags are tested differently.
 */
package com.valvotro.ewt360.model.bean;

import java.util.ArrayList;

public class CollectListDetailListBean {
    private int iscollect;
    private int professionalid;
    private String professionalname;
    private int pici;
    private boolean iskemu;
    private ArrayList<CollectListDetailListYearListBean> yearlist;
    /**
     * Unlike the other fields, schoolid is public and has no accessor, so it is read and written
     * directly.
     */
    public int schoolid;

    public int getIscollect() {
        return iscollect;
    }

    public void setIscollect(int iscollect) {
        this.iscollect = iscollect;
    }

    public int getProfessionalid() {
        return professionalid;
    }

    public void setProfessionalid(int professionalid) {
        this.professionalid = professionalid;
    }

    public String getProfessionalname() {
        return professionalname;
    }

    public void setProfessionalname(String professionalname) {
        this.professionalname = professionalname;
    }

    public int getPici() {
        return pici;
    }

    public void setPici(int pici) {
        this.pici = pici;
    }

    public ArrayList<CollectListDetailListYearListBean> getYearlist() {
        return yearlist;
    }

    public void setYearlist(ArrayList<CollectListDetailListYearListBean> yearlist) {
        this.yearlist = yearlist;
    }

    /**
     * This getter is named iskemu, the same as the field, rather than following the get or is
     * prefix pattern used by the other accessors.
     */
    public boolean iskemu() {
        return iskemu;
    }

    public void setIskemu(boolean iskemu) {
        this.iskemu = iskemu;
    }
}
