/*
 * Holds a group id, its name and an isfavorite integer flag.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

@Keep
public class KemuGroup {
    public int groupid;
    public String groupname;
    public int isfavorite;
}
