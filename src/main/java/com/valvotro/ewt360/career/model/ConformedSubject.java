/*
 * Holds a subject's name, integer code and percent value as text.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

@Keep
public class ConformedSubject {
    public String subjectname;
    public int subjectcode;
    public String subjectpercent;
}
