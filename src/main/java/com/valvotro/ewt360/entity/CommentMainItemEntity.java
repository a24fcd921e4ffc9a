/*
 * Serializable comment row that carries paging, ids, author, time, text, picture and praise and
 * reply counts. The type field can hold any int passed to the constructor, not only the four
 * SERVERTYPE constants.
 */
package com.valvotro.ewt360.entity;

import java.io.Serializable;

public class CommentMainItemEntity  implements Serializable {
	
	public static final int SERVERTYPE_HOT_DATA = 0;
	public static final int SERVERTYPE_NEW_DATA = 1;
	public static final int SERVERTYPE_HOT_SEGMENT = 8;
	public static final int SERVERTYPE_NEW_SEGMENT = 9;

	/**
	 * 注释类型状态
	 */
	public int type;

	/**
	 * 注释分页查询页数
	 */
	public int page;
	
	/**
	 * 注释ID
	 */
	public int postId;
	public String id;

	/**
	 * 我是否点赞 0 表示未点赞  1 表示点赞
	 */
	public int meIsPraise;
	
	public String realName;
	public String provinceId;
	public String timeComment;
	public String strContent;
	public String pictureUrl;
	public int replyNumber;
	public int praiseNumber;
	public String CourseId;
	private static final long serialVersionUID = 1L;

	/**
	 * Only type is set here. Every other field keeps its Java default (0 or null) until it is
	 * assigned directly.
	 */
	public CommentMainItemEntity(int type) {
		this.type = type;
	}

}
