/*
 * Holds the forum form of a comment detail: the main thread's title, author and time, and the
 * reply's author, content, avatar and images. It reaches the view through showBbsCommentDetail.
 * @Keep stops code shrinking from removing or renaming the class.
 */
package com.valvotro.ewt360.messagecenter.model;

import android.support.annotation.Keep;

import com.valvotro.ewt360.core.forum.model.Imagedetail;

import java.util.ArrayList;

/**
 * Description:论坛的评论详情
 */
@Keep
public class BBSPushCommentDetailEntity extends PushCommentDetailEntity {
    /**
     * 主帖title
     */
    public String title;
    /**
     * 图标
     */
    public String forumicon;
    /**
     * 消息创建时间戳
     */
    public long dateline;
    /**
     * 主贴作者名
     */
    public String author;

    public int is_thread;

    public String reply_author;

    public String content;

    public int tid;

    public int pid;

    public String thread_author;

    public String reply_content;

    public String reply_avatar;

    public ArrayList<Imagedetail> reply_imagelist;

}
