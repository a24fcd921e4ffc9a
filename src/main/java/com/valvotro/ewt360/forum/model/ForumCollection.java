/*
 * Favourite entry record holding favid, dateline, title, description and the tid it points to.
 */
package com.valvotro.ewt360.forum.model;

import android.support.annotation.Keep;

@Keep
public class ForumCollection {

    public int favid;
    public int dateline;
    public String title;
    public String description;
    public int tid;
}
