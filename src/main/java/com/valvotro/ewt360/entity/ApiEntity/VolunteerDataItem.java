/*
 * Merges exam records and school records into one Serializable row type, with type telling which
 * fields are filled. The SchoolDate constructor copies every school field and marks the row
 * ITEM_SCHOOL. The ExaminationDataItem constructor copies ID, Status and AddTime and keeps the
 * default ITEM_EXAM. The int constructor makes a row that carries only its type.
 */
package com.valvotro.ewt360.entity.ApiEntity;

import java.io.Serializable;

/**
 * 自己定义bean的数据合并
 *
 */
public class VolunteerDataItem implements Serializable {

    public static final int ITEM_EXAM = 1;
    public static final int ITEM_SCHOOL = 2;
    /**
     * These are values for type; rows built through the int constructor, such as SECTION,
     * NO_EXAMINATION and NO_VOLUNTARY rows, carry no copied data.
     */
    public static final int SECTION = 0;

    public static final int NO_EXAMINATION = 3; //未登记考试成绩
    public static final int NO_VOLUNTARY = 4; //未提交愿望


    /**
     * The default is ITEM_EXAM, and the ExaminationDataItem constructor relies on it because it
     * never assigns type.
     */
    public int type = ITEM_EXAM;

    // exam
    public String name;
    public int RecordCount;
    public int page;


    public int ID;
    public int Status;
    public String AddTime;

    // school
    public int SchoolID;
    public String SchoolName;
    public String ToudangScore;
    public String ToudangWeiCi;
    public String WL;
    public String BZ;
    public int PiCi;
    public String PiCiName;
    public int Years;
    public int CollegeId;
    public int ProfessionalNum;
    public String XiaoHuiUrl;


    public VolunteerDataItem(int type) {
        this.type = type;
    }

    public VolunteerDataItem(ExaminationDataItem exa) {
        this.ID = exa.ID;
        this.Status = exa.Status;
        this.AddTime = exa.AddTime;
    }

    public VolunteerDataItem(SchoolDate sd) {
        this.type = ITEM_SCHOOL;
        this.SchoolID = sd.SchoolID;
        this.SchoolName = sd.SchoolName;
        this.ToudangScore = sd.ToudangScore;
        this.ToudangWeiCi = sd.ToudangWeiCi;
        this.WL = sd.WL;
        this.BZ = sd.BZ;
        this.PiCi = sd.PiCi;
        this.PiCiName = sd.PiCiName;
        this.Years = sd.Years;
        this.CollegeId = sd.CollegeId;
        this.ProfessionalNum = sd.ProfessionalNum;
        this.XiaoHuiUrl = sd.XiaoHuiUrl;
    }

}
