// Stand-in for the QQ SDK entry point com.tencent.tauth.Tencent (not served by any registry). A plain stand-in:
// there is no QQ client to sign in with or share through, so login, share and user-info calls answer
// IUiListener.onError with NOT_AVAILABLE, and no session ever becomes valid.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    /** Error code of every request to this stand-in. */
    public static final int NOT_AVAILABLE = -1;
    static final String NOT_AVAILABLE_MESSAGE = "QQ SDK is not available in this build";

    private final QQToken mToken;

    private Tencent(String appId) {
        mToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        notAvailable(listener);
        return NOT_AVAILABLE;
    }

    public void logout(Context context) {
        mToken.setOpenId(null);
        mToken.setAccessToken(null, null);
    }

    public boolean isSessionValid() {
        return mToken.isSessionValid();
    }

    public String getOpenId() {
        return mToken.getOpenId();
    }

    public QQToken getQQToken() {
        return mToken;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notAvailable(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notAvailable(listener);
    }

    /** Hands a result of the QQ client to the listener of the pending request; there is never one here. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    static void notAvailable(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(NOT_AVAILABLE, NOT_AVAILABLE_MESSAGE, null));
        }
    }
}
