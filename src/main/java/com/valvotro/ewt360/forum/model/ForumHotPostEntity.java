/*
 * Data holder for one forum post as listed in a feed, with counters, author data, flags and
 * optional images. Every field is public, so callers may read and write the fields directly or
 * through the accessors, and both reach the same storage. Accessors exist for only some of the
 * fields. The rest, such as the message text, the top-post and read flags, the avatar, the image
 * list and the forum name, are reachable only through the fields. Nothing is validated or
 * defaulted beyond Java's zero, false and null.
 */
package com.valvotro.ewt360.forum.model;

import java.util.ArrayList;

public class ForumHotPostEntity{

	public int fid;
	
	public int authorid;
	public int lastpost;
	public String author;
	public int tid;
	public String subject;
	public int digest;
	public int views;
	public int replies;
	public int special;
	public int highlight;
	
	/**
	 * Only an int; nothing here limits its range.
	 */
	public int heats;
	/**
	 * Kept as an int here, while some other post types store their time values as long.
	 */
	public int dateline;
    public String message;
	public boolean istoppost;
	public String avatar;
	public boolean ishaveread;
	public int   dzs;

	/**
	 * Starts as null, so readers must check it before iterating; it can also be empty.
	 */
	public ArrayList<ImageModuleDetail> imageList;
	public String forumname;

	
	/**
	 * The getters and setters below only copy values in and out, with no checks.
	 */
	public String getAuthor() {
		return author;
	}

	public int getAuthorid() {
		return authorid;
	}

	public int getDateline() {
		return dateline;
	}
	public int getDigest() {
		return digest;
	}

	public int getDzs() {
		return dzs;
	}

	public int getFid() {
		return fid;
	}

	public int getHeats() {
		return heats;
	}


	public int getHighlight() {
		return highlight;
	}


	public int getLastpost() {
		return lastpost;
	}
	public int getReplies() {
		return replies;
	}

	public String getSubject() {
		return subject;
	}

	public int getTid() {
		return tid;
	}

	public int getViews() {
		return views;
	}
	public void setAuthor(String author) {
		this.author = author;
	}


	public void setAuthorid(int authorid) {
		this.authorid = authorid;
	}


	public void setDateline(int dateline) {
		this.dateline = dateline;
	}

	public void setDigest(int digest) {
		this.digest = digest;
	}

	public void setDzs(int dzs) {
		this.dzs = dzs;
	}
	public void setFid(int fid) {
		this.fid = fid;
	}

	public void setHeats(int heats) {
		this.heats = heats;
	}

	public void setHighlight(int highlight) {
		this.highlight = highlight;
	}
	public void setLastpost(int lastpost) {
		this.lastpost = lastpost;
	}
	public void setReplies(int replies) {
		this.replies = replies;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public void setTid(int tid) {
		this.tid = tid;
	}
	public void setViews(int views) {
		this.views = views;
	}

	
}
