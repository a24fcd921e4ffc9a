/*
 * CommentEntity extended with subComments, a second SubComment list kept separate from the
 * inherited dxksstlist.
 */
package com.valvotro.ewt360.forum.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class NoticePostDetails extends CommentEntity {
    //评论的二级评论列表
    public ArrayList<SubComment> subComments;
}
