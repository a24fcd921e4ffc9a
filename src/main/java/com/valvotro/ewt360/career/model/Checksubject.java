/*
 * Pairs a SubjectGroup with an ischeck flag that defaults to false.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

@Keep
public class Checksubject {

    public SubjectGroup info;

    public boolean ischeck;
}
