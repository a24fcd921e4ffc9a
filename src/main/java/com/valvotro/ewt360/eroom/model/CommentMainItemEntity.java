/*
 * Holds one comment row for a list that mixes hot and new comments with segment markers. The type
 * field takes one of the four SERVERTYPE codes and is set by the only constructor, though it stays
 * public. page and postId carry the paging state used to query a comment's cascaded replies.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class CommentMainItemEntity implements Serializable {

    /**
     * Fixed at 1, so Java serialization treats stored copies as compatible while the fields keep
     * their meaning.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 最新评论
     */
    public final static int SERVERTYPE_NEW_DATA = 1;

    /**
     * 最热评论
     */
    public final static int SERVERTYPE_HOT_DATA = 0;

    /**
     * 最热刷新里面的新分割标记
     */
    public final static int SERVERTYPE_HOT_SEGMENT = 8;

    /**
     * 最新刷新里面的新分割标记
     */
    public final static int SERVERTYPE_NEW_SEGMENT = 9;

    public String id;
    /**
     * 用户头像图片地址
     */
    public String pictureUrl;
    /**
     * 用户昵称
     */
    public String realName;
    /**
     * 回复内容
     */
    public String strContent;
    /**
     * 课程Id
     */
    public String CourseId;
    /**
     * 回复评论的时间
     */
    public String timeComment;
    /**
     * 已经的评论的条目
     */
    public int replyNumber;
    /**
     * 当前已经点赞数目
     */
    public int praiseNumber;
    /**
     * 当前用户是否点赞过
     */
    public int meIsPraise;
    /**
     * 区域ID
     */
    public String provinceId;

    /**
     * 当前Item的标记 0表示热门 1表示最新
     */
    public int type;
    /**
     * 级联查询的页码
     */
    public int page;

    /**
     * 需要查询的级联评论条目Id
     */
    public int postId;

    /**
     * There is no no-arg constructor, so every row must be given its type when it is created.
     */
    public CommentMainItemEntity(int type) {
        this.type = type;
    }
}
