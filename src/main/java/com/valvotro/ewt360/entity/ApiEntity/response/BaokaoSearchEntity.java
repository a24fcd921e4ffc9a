package com.valvotro.ewt360.entity.ApiEntity.response;

import java.io.Serializable;

//历年查位次搜索返回实体
public class BaokaoSearchEntity implements Serializable{


    /**
     * year : 2016
     * provincecode : 37
     * Type : 2
     * PiCi : 10
     * pici_name : 自主招生
     * wl : 3
     * Score : 450.0
     * schoolName : 东南大学
     * SchoolID : 2
     * Professional : 动物科学
     * ProfessionalID : 5095
     * WeiCiStart : 9000
     * WeiCiEnd : 10999
     * bz :
     * ChaoFen : 0
     * FavoriteId : 0
     * isdiff：是否是依据位次展示（后台逻辑，客户端用来显示侧边的分数或者位次绿条用）
     */

    public int year;
    public int provincecode;
    public int province_type;
    public int PiCi;//批次id
    public String PiCiName;//批次名称
    /**
     * PiCiName and pici_name both exist because the sample sends pici_name. Each field fills only
     * from its own key, and the other stays null.
     */
    public String pici_name;
    public String wl;
    /**
     * Score and Score_avg are doubles because scores can arrive as 450.0.
     */
    public double Score;
    public double Score_avg;
    public String schoolName;
    public int schoolid;
    public String Professional;
    public int ProfessionalID;
    public int WeiCiLuQu;//位次
    /**
     * WeiCi is a string while WeiCiLuQu is an int, so rank text is not parsed here.
     */
    public String WeiCi;
    private String WeiCi_avg;
    public String bz;
    public int ChaoFen;
    public int FavoriteId;//收藏id
    public int isdiff;//0是依据位次  1是依据分数
    public int Kemulevel;

    //操作之后需要更新的实体属性
    public boolean IsDiff;
}
