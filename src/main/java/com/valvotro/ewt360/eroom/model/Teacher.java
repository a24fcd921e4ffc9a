/*
 * Holds public teacher fields. IsCollect and CollectCount are separate values, so changing one
 * does not change the other.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

@Keep
public class Teacher {
    public int CollectCount;
    public int TeacherId;
    public int LiveId;
    public String TeacherName;
    public String TeacherUrl;
    public boolean IsCollect;
}
