package com.valvotro.ewt360.entity.ApiEntity;

public class SchoolDate {
    /**
     * ToudangWeiCi : 75
     * PiCi : 1
     * SchoolName : 北京大学
     * PiCiName : 一本批次
     * WL : 0
     * SchoolID : 1472
     * Years : 2008
     * ToudangScore : 641
     * BZ : 0
     */

    public int ProfessionalNum;
    public int PiCi;
    public String SchoolName;
    public String PiCiName;
    public String WL;
    public int SchoolID;
    public int Years;
    public String XiaoHuiUrl;
    /**
     * Score, rank, WL and BZ are strings even though the example values are numeric.
     */
    public String ToudangScore;
    public String BZ;
    public String ToudangWeiCi;



    public int CollegeId;


}
