// Stand-in for Getui push (com.igexin.sdk.message.GTCmdMessage, not served by any registry): the result of a
// command (set tag 10009, bind alias 10010, unbind alias 10011, feedback 10006).
package com.igexin.sdk.message;

public class GTCmdMessage {
    private final int mAction;
    private final String mAppid;
    private final String mClientId;

    public GTCmdMessage(int action, String appid, String clientId) {
        mAction = action;
        mAppid = appid;
        mClientId = clientId;
    }

    public int getAction() {
        return mAction;
    }

    public String getAppid() {
        return mAppid;
    }

    public String getClientId() {
        return mClientId;
    }
}
