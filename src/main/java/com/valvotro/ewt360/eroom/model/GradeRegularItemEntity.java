package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class GradeRegularItemEntity implements Serializable {

    /**
     * remark: 成绩说明
     * name: 类型，如：高中
     * regularmax: 标准上限
     * regularmin: 标准下限
     * typeid: 类型id
     */

    public String remark;
    public String name;
    /**
     * regularmin and regularmax are doubles, so compare scores against them as doubles.
     */
    public double regularmax;
    public double regularmin;
    public int typeid;
}
