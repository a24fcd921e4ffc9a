/*
 * Nested psydata object of the homework detail; JSON keys must match the field names exactly as
 * spelled, evalutionid included.
 */
package com.valvotro.ewt360.homework.model;

import android.support.annotation.Keep;

@Keep
public class PsyDataBean {

    public int classid;
    public int evalutionid;
    public int homeworkid;
    public boolean isnewevaluation;
    public String newevaluationlink;
    public int schoolid;
    public int userid;
}
