/*
 * Detail of one post with its reply page. The time values, including now, are longs here. postlist
 * holds the replies on this page and may be null.
 */
package com.valvotro.ewtforum.entitys;

import java.util.ArrayList;

public class ForumDetailEntity{

	public int fid;
	public int heats;
	public long lastpost;
	public int tid;
	public String subject;
	public int digest;
	public int views;
	public int replies;
	public int special;
	public int authorid;
	public String author;
	public int highlight;
	public long dateline;
    public int maxpage;
    /**
     * Null when no replies were set; callers should check before use.
     */
    public ArrayList<CommentEntity> postlist;//输入的回复
    public int credits;
    public int groupid;
    public String  avatar;
    public String  webviewurl;
    public long now;
    public int displayorder;
    public int leveResid;
    public int allowdelpost;


}
