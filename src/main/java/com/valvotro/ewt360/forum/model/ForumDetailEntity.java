/*
 * Thread detail record holding the subject, author and group data, timestamps, reply, view, page
 * and heat counts, state flags, a share link and the postlist of CommentEntity replies.
 */
package com.valvotro.ewt360.forum.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class ForumDetailEntity {

    //微信分享的链接
    public String webviewurl;
    public String subject;
    public int fid;
    public int tid;
    public int highlight;
    public int digest;
    //    采纳回帖id
    public int special;
    public String author;
    public int authorid;
    public String avatar;
    public int groupid;
    /**
     * now, dateline and lastpost are longs here, while CommentEntity.dateline is an int.
     */
    public long now;
    public String groupicon;
    public String groupname;
    public long dateline;
    public long lastpost;
    //帖子回复量
    public int replies;
    public int views;
    //帖子页数
    public int maxpage;
    //帖子引力
    public int heats;
    //违规删除文字贴
    public int allowdelpost;
    //帖子的最新状态
    public int displayorder;
    public ArrayList<CommentEntity> postlist;
    public int credits;
}
