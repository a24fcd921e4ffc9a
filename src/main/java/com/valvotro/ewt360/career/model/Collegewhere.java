/*
 * Holds a college's integer id and name, plus an integer province code and its province name.
 * Plain getters and setters store and return each value with no checks.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

@Keep
public class Collegewhere {
    private int id;
    private String collegename;
    private int province;
    private String provincename;

    /**
     * The accessors are cased ID and CollegeName, while the stored fields are the lowercase id and
     * collegename.
     */
    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    public String getCollegeName() {
        return collegename;
    }

    public void setCollegeName(String collegeName) {
        this.collegename = collegeName;
    }

    public int getProvince() {
        return province;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public String getProvinceName() {
        return provincename;
    }

    public void setProvinceName(String provinceName) {
        this.provincename = provinceName;
    }

}
