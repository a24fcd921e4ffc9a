/*
 * Opens a web page from a push message, passing its title and url to the web view route.
 */
package com.valvotro.ewt360.messagecenter.action;

import android.content.Context;
import android.content.Intent;

import com.valvotro.ewt360.core.router.Router;

/**
 * 从消息中跳到网页
 */

public class WebViewAction extends PushMessageAction{
    public String url;
    public String title;

    @Override
    public void openPage(Context context) {
        super.openPage(context);
        // "gobackClose" is always false here. NEW_TASK lets the page start from a non-Activity
        // context.
        Router.getInstance().build("/web/open_webview").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
                withString("title",title).withString("url",url).withBoolean("gobackClose",false).navigation();
    }

    @Override
    public String getMsgKey() {
        // A null msgKey becomes the string "null" through String.valueOf.
        return String.valueOf(msgKey);
    }
}
