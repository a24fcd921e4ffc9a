/*
 * One page of a section's pinned and regular posts, with paging fields.
 */
package com.valvotro.ewtforum.entitys;

import java.util.ArrayList;

/**
 * 版块的详情的帖子
 */
public class ModulePost {
	public ArrayList<PutTop> toplist;
	public ArrayList<ForumHotPostEntity> threadlist;
	/**
	 * Private and without an accessor, so other classes cannot read it.
	 */
	private int now;
	public int count;
	public int page;
}
