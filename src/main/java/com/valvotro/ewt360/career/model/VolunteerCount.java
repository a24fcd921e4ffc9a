/*
 * Holds a single integer count as a public field.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

@Keep
public class VolunteerCount {
    public int count;
}
