/*
 * Comment record with author, group, content and image data, folded sub-comments in dxksstlist,
 * and a list position field. haveSubComment reports whether the folded list has entries.
 */
package com.valvotro.ewt360.forum.model;

import android.support.annotation.Keep;

import com.valvotro.ewt360.core.forum.model.Imagedetail;

import java.util.ArrayList;

@Keep
public class CommentEntity {
    public String groupname;
    //折叠评论数
    public int dxksstcount;
    //折叠评论集合
    public ArrayList<SubComment> dxksstlist;
    public int credits;
    public String message;
    public int pid;
    public int allowdelpost;
    public int tid;
    public String subject;
    public int authorid;
    public String author;
    public String avatar;
    public String groupicon;
    public int dateline;
    public int fid;
    public int groupid;
    public ArrayList<String> images;
    public ArrayList<Imagedetail> imagelist;
    //列表位置
    public int position;


    /**
     * 判断有没有折叠评论
     */
    public Boolean haveSubComment() {
        // A null list and an empty list both yield false; dxksstcount is not consulted, only the
        // list itself.
        if (dxksstlist != null && dxksstlist.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

}
