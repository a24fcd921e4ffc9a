/*
 * Row model for one mixed list, with type holding one of the constants 0 to 8. Each constructor
 * fills a different subset of fields: type only, fields from an exam record, fields from a test
 * record, or school fields from a college bean. Every field a constructor skips keeps its Java
 * default.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * Volunteer 数据类型
 */
@Keep
public class VolunteerDataItem implements Serializable {
    ;

    public static final int SECTION = 0,/*科类*/
            ITEM_EXAM = 1,/*进行中的考试*/
            ITEM_SCHOOL = 2,/*学校志愿*/
            NO_EXAMINATION = 3,/*没有测评*/
            NO_VOLUNTARY = 4,/*没有志愿*/
            MY_EXAMINATION_SECTION = 5, /*我的模考*/
            MY_INTENTION_SECTION = 6,/*我的意向*/
            MY_VOLUNTARY_SECTION = 7,/*我的志愿*/
            MY_XUANKE_EV = 8;
    /**
     * ITEM_EXAM is the default, so the two constructors that never set type leave it at 1.
     */
    public int type = ITEM_EXAM;
    public String name;
    public String BZ;//本科
    public int Years; //年份
    public int CollegeId;
    public String WL;//文理科
    public int PiCi;

    public String PiCiName;
    public int SchoolID;
    public String SchoolName;
    public String ToudangScore;
    public String ToudangWeiCi;
    public String XiaoHuiUrl;
    public int ProfessionalNum;
    public int page;

    /***模考信息**/
    public int ID;
    public int Status;
    public String AddTime;
    public int tiShu;
    public String baogaourl;
    //历史活动
    public int RecordCount;

    public VolunteerDataItem(int type) {
        this.type = type;
    }

    public VolunteerDataItem(ExaminationDataItem info) {
        this.ID = info.ID;
        this.Status = info.Status;
        this.AddTime = info.AddTime;
    }

    /**
     * Like the ExaminationDataItem constructor, this leaves type at 1 and ID at 0; it takes
     * status, testtime, timunum and reportjumpurl from the detail.
     */
    public VolunteerDataItem(EvaluationTestDetail.TestRecordDetail detail) {
        this.Status = detail.status;
        this.AddTime = detail.testtime;
        this.tiShu = detail.timunum;
        this.baogaourl = detail.reportjumpurl;
    }

    /**
     * Sets type to ITEM_SCHOOL (2) and copies the school fields; BZ, WL, Years, CollegeId and
     * ProfessionalNum stay null or 0.
     */
    public VolunteerDataItem(NewCollegeMessageDetailBean collegeBean) {
        type = ITEM_SCHOOL;
        SchoolID = collegeBean.getSchoolid();
        SchoolName = collegeBean.getSchoolname();
        ToudangScore = collegeBean.getToudangscore();
        ToudangWeiCi = collegeBean.getToudangweici();
        PiCi = collegeBean.getPici();
        PiCiName = collegeBean.getPicitext();
        XiaoHuiUrl = collegeBean.getSchoolimage();
    }
}
