/*
 * Single-value bean exposing collegemajornum through a getter and setter; @Keep preserves the
 * field and accessors from shrinking.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

@Keep
public class ApplyBean {
    private int collegemajornum;

    public int getCollegemajornum() {
        return collegemajornum;
    }

    public void setCollegemajornum(int collegemajornum) {
        this.collegemajornum = collegemajornum;
    }
}
