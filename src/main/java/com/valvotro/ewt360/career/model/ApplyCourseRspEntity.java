/*
 * Flat Serializable record of one course item carried in ApplyCourseRsp.datalist, with every value
 * in a public field.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class ApplyCourseRspEntity implements Serializable {
    public int ID;
    public String ImgUrl;
    public String Title;
    public String Grade;
    public int GoodScore;
    public int KeMuID;
    public int Vip;
    public String TeacherName;
}
