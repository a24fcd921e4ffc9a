// Stand-in for the QQ SDK (com.tencent.connect.UserInfo, not served by any registry): the user-info query.
// A plain stand-in: without a QQ session it answers IUiListener.onError.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken mToken;

    public UserInfo(Context context, QQToken token) {
        mToken = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(-1, mToken != null && mToken.isSessionValid()
                    ? "QQ SDK is not available in this build" : "not logged in to QQ", null));
        }
    }
}
