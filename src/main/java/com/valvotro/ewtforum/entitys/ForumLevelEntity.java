/*
 * Holds check-in level data; levelType starts at 0 and the drawable ids start unset.
 */
package com.valvotro.ewtforum.entitys;

/**
 * 签到的等级实体
 */

public class ForumLevelEntity{
	public String level;
	public String levelname;
	public int nextdays;
	public String nextlevel;
	public String nextlevelname;
	public int toLevelDays;
	public int levelType = 0;
	public int drawableCurrentId ;
	public int drawableReachedId ;
}
