/*
 * One page of child comments in fmpostlist, plus parinfo, which has the same type as the list
 * entries.
 */
package com.valvotro.ewt360.fm.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

/**
 * 子评论返回model
 */
@Keep
public class FMChildCommentBean {
    public int page;
    public int pagesize;
    public int totalcount;
    public ArrayList<FMChildCommentBeanBean> fmpostlist;
    public FMChildCommentBeanBean parinfo;
}
