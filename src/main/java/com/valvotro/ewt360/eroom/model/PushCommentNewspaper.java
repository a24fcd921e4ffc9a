/*
 * Holds two text fields, pid and fmaid.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

@Keep
public class PushCommentNewspaper{
    public String pid;
    public String fmaid;
}
