/*
 * Holds the single integer isteshizk, which is 0 until set.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

@Keep
public class Isteshizk {

    public int isteshizk;
}
