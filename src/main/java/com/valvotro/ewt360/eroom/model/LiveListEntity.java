/*
 * Total count plus a list of sessions; the list starts as an empty ArrayList rather than null.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class LiveListEntity {
    public int totalcount;
    public ArrayList<LivingInfoEntity> list = new ArrayList<>();
}
