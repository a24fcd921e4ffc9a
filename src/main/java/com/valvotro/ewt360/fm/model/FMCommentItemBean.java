/*
 * Holder for one comment that nests replies of its own type in childpostlist, so a tree of any
 * depth fits; localavatar is an Integer and stays null when unset.
 */
package com.valvotro.ewt360.fm.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class FMCommentItemBean {
    public int userid;
    public int myup;
    public int partid;
    public int up;
    public int id;
    public String realname;
    public String contents;
    public String reprealname;
    public String avatar;
    public Integer localavatar;
    public String addtime;
    public int rep;
    public int repuserid;
    public int replytype;
    public boolean ishot;
    public int fmid;
    public ArrayList<FMCommentItemBean> childpostlist;
    public String redirecturl;
}
