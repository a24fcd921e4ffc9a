/*
 * Holds one saved post, with its ids, texts and time value.
 */
package com.valvotro.ewtforum.entitys;

public class ForumCollection{
	public int favid;
	public int tid;
	public String description;
	public String title;
	public int dateline;
}
