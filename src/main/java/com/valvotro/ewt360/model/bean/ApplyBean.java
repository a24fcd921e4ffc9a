/*
 * Holds one int, collegemajornum, behind a plain getter and setter; it stays 0 until set.
 */
package com.valvotro.ewt360.model.bean;

public class ApplyBean {

   private int collegemajornum;

    public int getCollegemajornum() {
        return collegemajornum;
    }

    public void setCollegemajornum(int collegemajornum) {
        this.collegemajornum = collegemajornum;
    }
}
