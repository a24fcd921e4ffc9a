/*
 * Holds the public fields id, addtime and status; addtime is a string.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

@Keep
public class ZtStutasData {
    public int id;
    public String addtime;
    public int status;
}
