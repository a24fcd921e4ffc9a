/*
 * Groups one course's comment list, a TopComment and a total Count.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class CourseCommentBean {
    public ArrayList<CourseCommentItem> CommentList;

    public TopComment TopComment;

    public int Count;
}
