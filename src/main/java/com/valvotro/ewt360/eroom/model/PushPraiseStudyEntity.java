/*
 * Holds two public string fields, pid and courseid, with no behavior. Here courseid is a String,
 * not an int.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

@Keep
public class PushPraiseStudyEntity {
    public String pid;
    public String courseid;
}
