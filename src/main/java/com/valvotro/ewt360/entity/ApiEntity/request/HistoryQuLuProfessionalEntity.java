/*
 * Request holder passed around through Java serialization, whose constructor copies WL, PiCi,
 * SchoolID, BZ, ToudangScore and ToudangWeiCi from a SchoolEntity.
 */
package com.valvotro.ewt360.entity.ApiEntity.request;

import com.valvotro.ewt360.entity.ApiEntity.response.SchoolEntity;

import java.io.Serializable;

public class HistoryQuLuProfessionalEntity implements Serializable {
    public int page;
    public String wl;
    public int pici;
    public int schoolid;
    public String SchoolName;//大学名
    public String bz;
    public int provincecode;
    public String querycontent;
    public int year;
    public int isdiff;
    public String ToudangScore;
    public int querytype;
    public int provinceType;
    public int url_id;
    public int kemulevel;
    public int querypici;
    public String ToudangWeiCi;
    public String pici_name;
    public String professionType;

    /**
     * Fields not copied here, such as page, year and provincecode, stay at 0 or null until
     * assigned. A null entity throws NullPointerException on the first read.
     */
    public HistoryQuLuProfessionalEntity(SchoolEntity entity) {
        this.wl = entity.WL;
        this.pici = entity.PiCi;
        this.schoolid = entity.SchoolID;
        this.bz = entity.BZ;
        this.ToudangScore = entity.ToudangScore;
        this.ToudangWeiCi = entity.ToudangWeiCi;
    }
}
