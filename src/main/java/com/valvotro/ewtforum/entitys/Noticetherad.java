/*
 * Holds a post for a reply notice, with the reply itself in comment and the post's own fields
 * beside it. Time values are longs.
 */
package com.valvotro.ewtforum.entitys;

/**
 * （消息中心：回复我的）帖子主要的属性
 */
public class Noticetherad{
	/**
	 * The reply this notice is about; it may be null.
	 */
	public CommentEntity comment ;
	
	public long lastpost;
	public int views;
	public int highlight;
	public int tid;
	public int fid;
	public int authorid;
	public String author;
	public int replies;
	
	public int digest;
	public String subject;
	public long  dateline;
	public int heats;
	
	
	public String avatar;
    public int credits;
    public int groupid;
    public String webviewurl;
    public int leveResid;
}
