/*
 * Sub-comment record of id, uid, username, message and pid, with an int timestamp in deteline.
 */
package com.valvotro.ewt360.forum.model;

import android.support.annotation.Keep;

@Keep
public class SubComment {
    public int id;
    public int uid;
    public String username;
    public String message;
    public int pid;
    //后台返回的为时间戳
    public int deteline;
}
