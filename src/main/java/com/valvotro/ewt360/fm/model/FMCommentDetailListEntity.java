/*
 * Response holder with two separate sets of fields, FmPostList with ParInfo and commentList with
 * topComment and count; nothing here fills either set.
 */
package com.valvotro.ewt360.fm.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class FMCommentDetailListEntity {
    public int TotalCount;
    public ArrayList<FMCommentDetailClassEntity> FmPostList;
    public FMCommentDetailEntity ParInfo;
    //试卷评论
    public ArrayList<NewspaperCommentDetailClassEntity> commentList;
    public NewspaperCommentDetailClassEntity topComment;
    public int count;
}
