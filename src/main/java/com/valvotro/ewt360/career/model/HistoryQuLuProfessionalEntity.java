/*
 * Serializable query holder built from a SchoolEntity. The constructor copies wl, pici, schoolid,
 * bz, toudangscore and toudangweici, and the other query fields start at 0 or null for callers to
 * set.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class HistoryQuLuProfessionalEntity implements Serializable {

    public String wl;
    public int pici;
    public int schoolid;
    public String bz;
    public int isdiff;
    public String pici_name;
    public String SchoolName;
    public int url_id;
    public String professionType;

    public int provinceType;
    public int year;
    public int querytype;
    public String querycontent;
    public int provincecode;
    public int kemulevel;
    public int page;
    public int querypici;

    public String ToudangScore;
    public String ToudangWeiCi;


    /**
     * This is the only constructor, so every instance needs a SchoolEntity. A null entity throws
     * NullPointerException on the first field read.
     */
    public HistoryQuLuProfessionalEntity(SchoolEntity entity) {
        wl = entity.wl;
        pici = entity.pici;
        schoolid = entity.schoolid;
        bz = entity.bz;
        ToudangScore = entity.toudangscore;
        ToudangWeiCi = entity.toudangweici;
    }
}
