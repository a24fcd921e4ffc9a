/*
 * Four text fields; the key is spelled floorid here, unlike floorId in PushCommentBBS.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

/***
 * fm config
 */
@Keep
public class PushCommentFm{
    public String fmid;
    public String pid;
    public String jump;
    public String floorid;
}
