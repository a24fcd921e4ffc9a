/*
 * Holds one college entry: an id, a name, an image url, a province and the rank flags. All fields
 * are package-private with read-only getters, except isdoublefirst.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

/**
 * One college of the college list (CollegesInfoBean.list).
 */
@Keep
public class CollegeInfoDetailBean {

    int id;
    String collegename;
    String xiaohuiurl;
    String province;
    boolean is985;
    boolean is211;
    boolean nationaldemonstration;
    boolean nationalbackbone;
    boolean provincialkey;
    /**
     * The only public field. It has no getter, so callers read and write it directly.
     */
    public boolean isdoublefirst;

    public int getId() {
        return id;
    }

    public String getCollegename() {
        return collegename;
    }

    public String getXiaohuiurl() {
        return xiaohuiurl;
    }

    public String getProvince() {
        return province;
    }

    public boolean is985() {
        return is985;
    }

    public boolean is211() {
        return is211;
    }

    public boolean isNationaldemonstration() {
        return nationaldemonstration;
    }

    public boolean isNationalbackbone() {
        return nationalbackbone;
    }

    public boolean isProvincialkey() {
        return provincialkey;
    }
}
