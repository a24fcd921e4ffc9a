/*
 * Thread summary holding subject, ids, flags, author and group data, long timestamps, reply, view
 * and heat counts, one nested CommentEntity, a resource id, credits and a share link.
 */
package com.valvotro.ewt360.forum.model;

import android.support.annotation.Keep;

@Keep
public class Noticetherad {
    public String subject;
    public int fid;
    public int tid;
    public int highlight;
    public int digest;
    public String author;
    public int authorid;
    public String avatar;
    public int groupid;
    public long dateline;
    public long lastpost;
    public int replies;
    //浏览量
    public int views;
    //帖子引力
    public int heats;
    //回复的列表
    public CommentEntity comment;
    public int leveResid;
    public int credits;
    //微信分享的链接
    public String webviewurl;
}
