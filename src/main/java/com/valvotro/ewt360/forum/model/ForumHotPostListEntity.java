/*
 * Response wrapper holding a code, a message and a hotlist of ForumHotPostEntity items.
 */
package com.valvotro.ewt360.forum.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class ForumHotPostListEntity {

    public int code;
    public String msg;
    public ArrayList<ForumHotPostEntity> hotlist;
}
