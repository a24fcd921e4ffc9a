/*
 * Serializable flat record of public fields: the ints ID, Types, PiCi and Years, plus strings for
 * the college and major names, MinWeiCi, MaxWeiCi, WL and BZ.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class MajorCoollectEntity implements Serializable {
    public int ID;

    public String MinWeiCi;
    public String WL;
    public String MaxWeiCi;

    public String CollegeName;

    public int Types;
    public String MajorName;
    public String BZ;
    public int PiCi;
    public int Years;
}
