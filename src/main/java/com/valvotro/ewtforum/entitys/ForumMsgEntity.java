/*
 * Holds one message-center notice with its post ids, sender and read state.
 */
package com.valvotro.ewtforum.entitys;

public class ForumMsgEntity{

	public String opt;
	public String title;
	public int tid;
	public String reason;
	public int clickgo;
	public String avatar;
	public int distinctnum;
	public int pid;
	public String author;
	public int id;
	public int isNew;// 0:not new; 1:new
}
