package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * 报考查询数据
 */
@Keep
public class BaokaoSearchEntity implements Serializable {
    /**
     * year	年份
     schoolName	学校名字
     schoolid	学校id
     pici_name	批次名字
     PiCi	批次id
     WeiCi_avg	平均位次
     Score_avg	平均分
     province_type	开设选修科类型
     wl：物理
     WeiCi	位次
     Score	分数
     bz	标识号,对应字段code,hot(1表示是,""或其他表示否)
     Professional	专业名字
     **/

    public int year;
    public String schoolName;
    public int schoolid;
    public int PiCi;
    public String pici_name;
    private String WeiCi_avg;
    public double Score_avg;
    public String provincecode;//所属的省份信息
    public int province_type;
    public String wl;
    /**
     * WeiCi is a string while Score is a double, so rank and score are compared differently.
     */
    public String WeiCi;
    public double Score;
    public int ProfessionalID;
    public String Professional;

    //开机搜数据标记专业收藏状态专业id
    public int FavoriteId;

    /**
     * Separate from the int isdiff below. The two keys differ only in case, and JSON keeps them
     * apart.
     */
    public boolean IsDiff;

    //是否有特殊政策
    public int isdiff;
    public String bz;
    public int ChaoFen;
    public int Kemulevel;
    public int WeiCiLuQu;
    public String PiCiName;
}
