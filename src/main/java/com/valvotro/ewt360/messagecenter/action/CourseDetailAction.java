/*
 * Opens a course detail page for a push message, passing detailId as the string extra "id". The
 * message key is msgKey unchanged.
 */
package com.valvotro.ewt360.messagecenter.action;

import android.content.Context;

import com.valvotro.ewt360.core.router.Router;

/**
 * 跳转到课程详情
 */
public class CourseDetailAction extends PushMessageAction {
    public String detailId;

    @Override
    public void openPage(Context context) {
        super.openPage(context);
        // Runs after super.openPage, so the msg_id data is stored before navigation starts.
        Router.getInstance().build("/course/open_detail").withString("id", detailId).navigation();
    }

    @Override
    public String getMsgKey() {
        return msgKey;
    }
}
