/*
 * Subject-group record; isfavorite is an int, while groupresult and majorpercent stay strings even
 * though the sample shows an array and a number.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

@Keep
public class SubjectGroup {

    /**
     * isfavorite : 0
     * groupresult : [79,80,82,81]
     * groupname : 年级班（第二次分班）
     * groupid : 21100
     * majorpercent : 77
     */

    public int isfavorite;
    public String groupresult;
    public String groupname;
    public int groupid;
    public String majorpercent;

}
