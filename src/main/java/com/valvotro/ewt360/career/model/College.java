/*
 * College entry keyed by collegeid; provinceName, unlike the other three fields, does not appear
 * in the sample above.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

@Keep
public class College {

    /**
     * collegeid : 980
     * collegename : 迪堡大学
     * provincecode : 0
     */

    public int collegeid;
    public String collegename;
    public int provincecode;
    public String provinceName;
}
