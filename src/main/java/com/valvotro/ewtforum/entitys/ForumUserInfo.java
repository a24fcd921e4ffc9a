/*
 * Holds user profile data, with every field kept as a String, including the numeric-looking ones.
 */
package com.valvotro.ewtforum.entitys;

/**
 * 用户信息
 */
public class ForumUserInfo {

	public String uid;
	public String userName;
	public String groupName;
	public String email;
	public String jinbi;
	public String groupId;
	public String wenli;
	public String grouoIcon;
    public String avatar;
    public String credits;// 金币
}
