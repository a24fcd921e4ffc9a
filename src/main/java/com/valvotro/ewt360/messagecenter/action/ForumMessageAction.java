/*
 * Opens the forum message detail for a push, passing post and thread ids. It keys the message by
 * its numeric id.
 */
package com.valvotro.ewt360.messagecenter.action;

import android.content.Context;
import android.content.Intent;

import com.valvotro.ewt360.core.router.Router;

/**
 * 论坛消息
 */

public class ForumMessageAction extends PushMessageAction {
    public int postId;
    public int threadId;
    /**
     * The board of the message ("bmid"); nothing opens by it.
     */
    public int boardId;

    @Override
    public void openPage(Context context) {
        super.openPage(context);
        // Needs NEW_TASK, as Android requires it to start an activity from a non-Activity context.
        Router.getInstance().build("/forum/open_messagedetail").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).withInt("pid", postId).withInt("tid", threadId).navigation();

    }

    @Override
    public String getMsgKey() {
        // Unlike most actions, the key is msgKeyId in decimal, so 42 gives "42", and msgKey is
        // ignored.
        return String.valueOf(msgKeyId);
    }
}
