/*
 * Holds a group's integer id and its name, with no behavior.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

@Keep
public class Favorite {

    public int groupid;
    public String groupname;
}
