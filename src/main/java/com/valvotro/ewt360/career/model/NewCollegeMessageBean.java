/*
 * Holds a list of NewCollegeMessageDetailBean rows and a provincetype int, each behind a getter
 * and setter.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class NewCollegeMessageBean {

    /**
     * This field is package-private, unlike the private list, so classes in this package can also
     * read it directly.
     */
    int provincetype;
    private ArrayList<NewCollegeMessageDetailBean> list;

    public ArrayList<NewCollegeMessageDetailBean> getList() {
        return list;
    }

    public void setList(ArrayList<NewCollegeMessageDetailBean> list) {
        this.list = list;
    }

    public int getProvincetype() {
        return provincetype;
    }

    public void setProvincetype(int provincetype) {
        this.provincetype = provincetype;
    }
}
