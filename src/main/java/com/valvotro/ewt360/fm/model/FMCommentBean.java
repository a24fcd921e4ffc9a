/*
 * One page of top-level comments, with paging counts and the fmpostlist entries.
 */
package com.valvotro.ewt360.fm.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class FMCommentBean {
    public int pagesize;
    public int page;
    public int totalcount;
    public ArrayList<FMCommentItemBean> fmpostlist;
}
