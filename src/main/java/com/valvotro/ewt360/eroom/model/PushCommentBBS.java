/*
 * Holds four text fields: pid, floorId, tid and jump.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

@Keep
public class PushCommentBBS{
    public String pid;
    public String floorId;
    public String tid;
    public String jump;

}
