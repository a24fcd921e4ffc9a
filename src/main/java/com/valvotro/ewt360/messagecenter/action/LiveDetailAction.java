/*
 * Opens the live detail page for a push message, passing liveId as an int id.
 */
package com.valvotro.ewt360.messagecenter.action;

import android.content.Context;

import com.valvotro.ewt360.core.router.Router;

/**
 * 直播详情
 */

public class LiveDetailAction extends PushMessageAction {
    public int liveId;

    @Override
    public void openPage(Context context) {
        super.openPage(context);
        // The route is built only after super.openPage has stored msg_id.
        Router.getInstance().build("/live/open_detail").withInt("id", liveId).navigation();
    }

    @Override
    public String getMsgKey() {
        return msgKey;
    }
}
