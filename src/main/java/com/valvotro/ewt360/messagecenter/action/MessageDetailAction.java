/*
 * Starts the push message detail activity directly, without the router. It passes a fixed title,
 * the message id and its type.
 */
package com.valvotro.ewt360.messagecenter.action;

import android.content.Context;

import com.valvotro.ewt360.messagecenter.view.activity.PushMessageDetailActivity;

/**
 * 消息详情
 */
public class MessageDetailAction extends PushMessageAction {
    public int messageId;
    public int messageType;

    @Override
    public void openPage(Context context) {
        super.openPage(context);
        // messageId is passed as a decimal string, while messageType stays an int.
        PushMessageDetailActivity.start(context, "消息详情", String.valueOf(messageId), messageType);
    }

    @Override
    public String getMsgKey() {
        // The key is messageId rather than msgKey, so 9 gives "9".
        return String.valueOf(messageId);
    }
}
