/*
 * Hot-post list together with the status code and message that came with it.
 */
package com.valvotro.ewtforum.entitys;

import java.util.ArrayList;

/**
 * 热帖排行版
 */
public class ForumHotPostListEntity {

	public ArrayList<ForumHotPostEntity> hotlist;
	public int code;
	public String msg;

}
