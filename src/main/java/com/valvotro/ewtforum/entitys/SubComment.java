/*
 * Holds one sub-reply, with ids, a name and its content.
 */
package com.valvotro.ewtforum.entitys;

/**
 * 单个评论对象
 */
public class SubComment {
	public int pid;
	public int id;
	public int uid;
	public int deteline;
	public String username;
	public String message; // 内容

}
