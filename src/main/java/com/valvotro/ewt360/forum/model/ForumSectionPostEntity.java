/*
 * Section post page response holding a code, a description, a postList of ForumHotPostEntity
 * items, topPostNum, page, count and the forum logo.
 */
package com.valvotro.ewt360.forum.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class ForumSectionPostEntity {

    public int code;
    public String description;
    public ArrayList<ForumHotPostEntity> postList;
    public int topPostNum;
    public int page;
    public int count;
    public String forumlogo;
}
