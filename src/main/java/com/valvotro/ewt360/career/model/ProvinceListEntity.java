/*
 * Serializable holder for the user's province and a list of provinces; both nested types carry the
 * same integer code and name pair.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class ProvinceListEntity implements Serializable {
    /**
     * userProvince : {"code" : 42,"name" : "湖北"}
     */

    public UserProvince userProvince;
    /**
     * code : 11
     * name : 北京
     */

    public List<ProvinceList> ProvinceList;

    @Keep
    public static class UserProvince implements Serializable{
        public int code;
        public String name;
    }

    @Keep
    public static class ProvinceList implements Serializable{
        public int code;
        public String name;
    }
}
