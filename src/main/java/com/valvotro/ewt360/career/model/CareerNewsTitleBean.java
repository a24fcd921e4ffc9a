/*
 * One title category whose typeid and childnum arrive as strings.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

@Keep
public class CareerNewsTitleBean {

    /**
     * name : 招生公告
     * typeid : 2
     * childnum : 16
     */

    public String name;
    public String typeid;
    public String childnum;
    /**
     * Starts as the string "0", not a boolean.
     */
    public String ischecked = "0";
}
