/*
 * Holds four text fields: jump, pid, floorid and courseid.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

@Keep
public class PushCommentStudy{
    public String jump;
    public String pid;
    public String floorid;
    public String courseid;
}
