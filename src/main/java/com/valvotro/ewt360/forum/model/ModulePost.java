/*
 * Page of section threads holding page and count, a toplist of PutTop items and a threadlist of
 * ForumHotPostEntity items, plus a private int now.
 */
package com.valvotro.ewt360.forum.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class ModulePost {
    public int page;
    public int count;
    public ArrayList<PutTop> toplist;
    public ArrayList<ForumHotPostEntity> threadlist;
    private int now;

}
