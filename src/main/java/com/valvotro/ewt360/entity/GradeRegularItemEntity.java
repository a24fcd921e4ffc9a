/*
 * Serializable data holder, kept from shrinking, with two double bounds, a name, a remark and an
 * integer type id.
 */
package com.valvotro.ewt360.entity;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class GradeRegularItemEntity implements Serializable {

    public double regularmin;
    public String name;
    public String remark;
    public double regularmax;
    public int typeid;

}
