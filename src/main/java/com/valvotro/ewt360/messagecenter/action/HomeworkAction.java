/*
 * Opens the homework main page for a push message. The page shown is picked by homeworkType.
 */
package com.valvotro.ewt360.messagecenter.action;

import android.content.Context;

import com.valvotro.ewt360.core.router.Router;

/**
 * 跳转到作业页面
 */

public class HomeworkAction extends PushMessageAction {

    public int homeworkType;

    @Override
    public void openPage(Context context) {
        super.openPage(context);
        // homeworkType goes unchanged as the int extra "type".
        Router.getInstance().build("/homework/open_main_homework").withInt("type", homeworkType).navigation();
    }

    @Override
    public String getMsgKey() {
        return msgKey;
    }
}
