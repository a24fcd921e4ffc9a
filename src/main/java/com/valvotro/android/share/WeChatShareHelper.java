package com.valvotro.android.share;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a link as a web page through the WeChat client, to Moments or to a chat.
 */
public class WeChatShareHelper {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Returns false when WeChat is not installed or refuses the request.
     */
    public static boolean share(Context context, boolean toTimeline, ShareMessage message) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);
        api.registerApp(APP_ID);
        if (!api.isWXAppInstalled()) {
            return false;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = message.url;
        WXMediaMessage mediaMessage = new WXMediaMessage(webpage);
        mediaMessage.title = message.title;
        mediaMessage.description = message.summary;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = mediaMessage;
        req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return api.sendReq(req);
    }
}
