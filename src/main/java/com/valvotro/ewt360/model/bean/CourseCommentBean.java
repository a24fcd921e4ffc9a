/*
 * Groups a comment count, one TopComment and a list of CourseCommentItem entries.
 */
package com.valvotro.ewt360.model.bean;

import java.util.ArrayList;

public class CourseCommentBean {
    public int Count;
    public TopComment TopComment;
    public ArrayList<CourseCommentItem> CommentList;
}
