/*
 * Wraps a list of SubjectGroup entries in the list field.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class CreateGroup {

    public ArrayList<SubjectGroup> list;
}
