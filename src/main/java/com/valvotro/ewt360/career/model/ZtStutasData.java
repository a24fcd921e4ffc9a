/*
 * Holds one entry: an added-time string, an int id and an int status.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

@Keep
public class ZtStutasData {
    public String addtime;
    public int    id;
    public int    status;
}
