package com.valvotro.ewtforum.entitys;

import java.util.ArrayList;

/**
 * Holds a reply plus its own subComments list, which is kept apart from the inherited sub-reply
 * list.
 */
public class NoticePostDetails extends CommentEntity{

	public ArrayList<SubComment> subComments;
	
}
