/*
 * Plain public-field record; a reflection-based JSON mapper matches these capitalised names
 * exactly as written.
 */
package com.valvotro.ewt360.personalcenter.model;

import android.support.annotation.Keep;

@Keep
public class Teacher {

    public int TeacherId;
    public String TeacherName;
    public String TeacherUrl;
    public int CollectCount;
    public boolean IsCollect;
    public int LiveId;
}
