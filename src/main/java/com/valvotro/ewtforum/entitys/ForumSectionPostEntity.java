/*
 * One page of posts from a section, with paging fields, a code and forum data.
 */
package com.valvotro.ewtforum.entitys;

import java.util.ArrayList;

public class ForumSectionPostEntity{

	public int page;
	public int count;
	public int code;
	public String forumlogo;
	public String description;
	public int topPostNum;
	
	
	/**
	 * May be null when no posts were set.
	 */
	public ArrayList<ForumHotPostEntity> postList;
	
	
}
