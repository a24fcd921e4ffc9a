/*
 * Starts the comment push details activity directly. It passes the comment type, title, content
 * and comment id held by this action.
 */
package com.valvotro.ewt360.messagecenter.action;

import android.content.Context;

import com.valvotro.ewt360.messagecenter.view.activity.CommentPushDetailsActivity;

/**
 * 跳到评论详情
 */

public class PushCommentDetailAction extends PushMessageAction {
    public int commentType;
    public String detailTitle;
    public String detailContent;
    public int commentId;

    @Override
    public void openPage(Context context) {
        super.openPage(context);
        // The fields are passed in this order: type, title, content, id.
        CommentPushDetailsActivity.start(context, commentType, detailTitle, detailContent, commentId);
    }

    @Override
    public String getMsgKey() {
        return msgKey;
    }
}
