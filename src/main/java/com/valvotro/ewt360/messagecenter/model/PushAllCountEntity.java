/*
 * A serializable count, resultNum, with an isRed flag beside it.
 */
package com.valvotro.ewt360.messagecenter.model;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class PushAllCountEntity implements Serializable{
    public int resultNum;
    public boolean isRed;
}
