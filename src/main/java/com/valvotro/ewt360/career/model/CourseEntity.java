/*
 * Pairs a list of strings in KlList with one UserKl string.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class CourseEntity {
    public List<String> KlList;
    public String UserKl;
}
