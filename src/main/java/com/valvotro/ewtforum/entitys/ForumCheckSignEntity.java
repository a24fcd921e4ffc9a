/*
 * Result of a check-in, with a status code, the streak, the rewards and the level reached.
 */
package com.valvotro.ewtforum.entitys;

/**
 * 签到实体
 */
public class ForumCheckSignEntity{
	public int code;
	public String msg;
	public int days;
	public int lastreward;
	public int reward;
	public ForumLevelEntity level;
	public int thisreward;
	public String qdxq;


}
