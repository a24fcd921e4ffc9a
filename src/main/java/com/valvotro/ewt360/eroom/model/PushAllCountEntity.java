/*
 * Serializable pair of a count and a red flag; they default to zero and false.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class PushAllCountEntity implements Serializable {
    public int resultNum;

    public boolean isRed;
}
