/*
 * Thread summary with fid, tid, author and authorid, last poster, subject, int dateline and
 * lastpost, heats, digest and special.
 */
package com.valvotro.ewt360.forum.model;

import android.support.annotation.Keep;

@Keep
public class MyRelease {
    public int fid;
    public int tid;
    public String author;
    public int authorid;
    public String lastposter;
    public String subject;
    public int dateline;
    public int lastpost;
    public int heats;
    public int digest;
    public int special;
}
