/*
 * Holds one entry for a user's own posts or replies, with ids and int time values.
 */
package com.valvotro.ewtforum.entitys;

/**
 * 我的发布和我的回复
 */
public class MyRelease {
	public int dateline;
	public String lastposter;
	public int authorid;
	public int lastpost;
	public int fid;
	public int tid;
	public String subject;
	public int digest;
	public int special;
	public String author;
	public int heats;

}
