/*
 * Pairs a list of KemuGroup entries with a list of ConformedSubject entries.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class Subjectgroupdata {
    public ArrayList<KemuGroup> grouplist;
    public ArrayList<ConformedSubject> subjectlist;

}
