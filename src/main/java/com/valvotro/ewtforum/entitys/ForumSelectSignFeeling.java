/*
 * Pairs a feeling string id with a drawable id; isSelected starts false.
 */
package com.valvotro.ewtforum.entitys;

/**
 * 签到心情选择
 */
public class ForumSelectSignFeeling {
	public int feelingStringId;
	public int feelingDrawableId;
	public boolean isSelected = false;

}
