/*
 * Holds the unread count and the notices that came with it.
 */
package com.valvotro.ewtforum.entitys;

import java.util.ArrayList;

/**
 * 消息中心未读的实体类
 */
public class ForumUnreadMsgEntity {
	public int unread;
	public ArrayList<ForumMsgEntity> noticelist;
}
