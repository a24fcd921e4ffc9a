/*
 * One page of comments: paging counts, the ParInfo entry and the FmPostList rows.
 */
package com.valvotro.ewt360.entity;

import java.util.ArrayList;

/**
 * function: 精品分卡评论列表实体类
 */
public class FMCommentDetailListEntity {

    public int Page;
    public int PageSize;
    public int TotalCount;
    public FMCommentDetailEntity ParInfo;
    public ArrayList<FMCommentDetailClassEntity> FmPostList;


}
