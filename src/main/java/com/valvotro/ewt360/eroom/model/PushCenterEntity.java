/*
 * Serializable wrapper for a list of push center items, which are Serializable too.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class PushCenterEntity implements Serializable {
    public ArrayList<PushCenterItemEntity> list;
}
