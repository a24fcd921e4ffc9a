/*
 * Opens an FM detail page for a push message. The int fmDetailId is passed as a string id.
 */
package com.valvotro.ewt360.messagecenter.action;

import android.content.Context;
import android.content.Intent;

import com.valvotro.ewt360.core.router.Router;

/**
 * 跳转到fm详情
 */
public class FmDetailAction extends PushMessageAction {
    public int fmDetailId;

    @Override
    public void openPage(Context context) {
        super.openPage(context);
        // fmDetailId is sent as a decimal string, so 12 becomes "12". NEW_TASK is the flag Android
        // needs to start an activity from a non-Activity context.
        Router.getInstance().build("/fm/open_detail")
                .withString("id", String.valueOf(fmDetailId))
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }

    @Override
    public String getMsgKey() {
        return msgKey;
    }
}
