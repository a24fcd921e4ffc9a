/*
 * Thread summary with fid and tid, author, subject, flags, view and reply counts, int timestamps,
 * heats and dzs; here authorid is a String.
 */
package com.valvotro.ewt360.forum.model;

import android.support.annotation.Keep;

@Keep
public class PutTop {
    public int fid;
    public int tid;
    public String author;
    public String authorid;
    public String subject;
    public int special;
    public int digest;
    public int views;
    public int dateline;
    public int replies;
    public int highlight;
    public int lastpost;
    public int heats;
    public int  dzs;//点赞数
}
