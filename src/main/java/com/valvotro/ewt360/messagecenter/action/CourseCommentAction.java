/*
 * Opens the course comment detail page for a push message. It passes the course id and floor id of
 * that comment.
 */
package com.valvotro.ewt360.messagecenter.action;

import android.content.Context;

import com.valvotro.ewt360.core.router.Router;

/**
 * 课程评论，跳到评论详情
 */

public class CourseCommentAction extends PushMessageAction {

    public int courseId;
    public int floorId;

    @Override
    public void openPage(Context context) {
        super.openPage(context);
        // floorId is sent under the key "mFloorId". The extras "inputhide" 0 and "cancomment" true
        // are fixed values, not taken from the message.
        Router.getInstance().build("/course/open_comment_detail").withInt("inputhide", 0)
                .withInt("courseId", courseId).withInt("mFloorId", floorId).withBoolean("cancomment", true).navigation();
    }

    @Override
    public String getMsgKey() {
        return msgKey;
    }

}
