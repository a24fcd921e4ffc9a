/*
 * Serializable rank summary for one province and year, with rank and average score held as strings
 * and a per-batch score list in Pici; two flags control what is shown.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class WeiciEntity implements Serializable {
    public String province;
    public int year;
    public String weici;//位次
    public String score;//平均分
    public boolean isRang;//是否通限显示比较分数
    public List<Pici> piciList;
    public boolean isShowKl;//是否显示科类
    public String kl;//科类
    public String remark;

    @Keep
    public static class Pici implements Serializable {
        public String piciName;
        public String wenLi;
        public String score;
    }

}
