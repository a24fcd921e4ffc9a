// Stand-in for Tencent XG push (com.tencent.android.tpush.XGPushRegisterResult, not served by any registry):
// the device token a registration gave.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    private final String mToken;

    public XGPushRegisterResult(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }

    @Override
    public String toString() {
        return "XGPushRegisterResult [token=" + mToken + "]";
    }
}
