/*
 * Holds a forum section with its id, logo and texts, using plain accessors that do no checks.
 */
package com.valvotro.ewtforum.entitys;

public class ForumSectionEntity {

	public int fid;
	/**
	 * The name reads formlogo and its accessors keep that spelling, so any mapping by name has to
	 * use it.
	 */
	public String formlogo;
	public String forumshort;
	public String forumtitle;

	public int getFid() {
		return fid;
	}

	public String getFormlogo() {
		return formlogo;
	}

	public String getForumshort() {
		return forumshort;
	}

	public String getForumtitle() {
		return forumtitle;
	}
	public void setFid(int fid) {
		this.fid = fid;
	}
	public void setFormlogo(String formlogo) {
		this.formlogo = formlogo;
	}
	public void setForumshort(String forumshort) {
		this.forumshort = forumshort;
	}
	public void setForumtitle(String forumtitle) {
		this.forumtitle = forumtitle;
	}
	
}
