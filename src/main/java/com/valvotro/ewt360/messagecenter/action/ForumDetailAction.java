/*
 * Opens a forum thread detail page for a push message, passing the thread and forum ids to the
 * router.
 */
package com.valvotro.ewt360.messagecenter.action;

import android.content.Context;

import com.valvotro.ewt360.core.router.Router;

/**
 * 论坛详细信息
 */

public class ForumDetailAction extends PushMessageAction {

    public int threadId;
    public int forumId;
    /**
     * The board of the message ("bmid"); nothing opens by it.
     */
    public int boardId;

    @Override
    public void openPage(Context context) {
        super.openPage(context);
        // The two ids go as different types. threadId goes as the int "tid", and forumId as the
        // string "fid", so 3 becomes "3".
        Router.getInstance().build("/forum/open_detail").withInt("tid", threadId).withString("fid", forumId + "").navigation();
    }

    @Override
    public String getMsgKey() {
        return msgKey;
    }
}
