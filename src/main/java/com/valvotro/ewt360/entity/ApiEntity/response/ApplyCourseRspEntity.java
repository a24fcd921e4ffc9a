/*
 * Describes one course row held in ApplyCourseRsp.data as plain public fields with no logic,
 * serializable along with its parent list.
 */
package com.valvotro.ewt360.entity.ApiEntity.response;

import java.io.Serializable;

public class ApplyCourseRspEntity implements Serializable {
    /**
     * ID : 18
     * KeMuID : 27
     * Title : 高等数学基础强化班（下）
     * Vip : 21
     * Grade : 数学二
     * GoodScore : 4
     */

    public int ID;
    public int KeMuID;
    public String Title;
    public int Vip;
    public String Grade;
    public String ImgUrl;
    public String TeacherName;
    public int GoodScore;
}
