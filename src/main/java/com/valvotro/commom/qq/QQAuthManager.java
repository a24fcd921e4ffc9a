/*
 * Wraps one Tencent SDK instance, built from an app id and the application context, and gives
 * subclasses login, forced re-login, open id lookup and a user-info fetch. Both login paths call
 * the SDK login only when the session is invalid or has no open id. Otherwise the listener gets
 * onComplete(null) at once.
 */
package com.valvotro.commom.qq;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QQAuthManager {

    private Tencent tencent;
    private Context context;

    public QQAuthManager(Context context, String appId) {
        // Keeps the application context, so the caller's Activity isn't held by this object.
        this.context = context.getApplicationContext();
        tencent = Tencent.createInstance(appId, this.context);
    }

    protected void relogin(Activity activity, IUiListener listener) {
        // Logging out first means the check below sees the state left after logout, not any
        // earlier session.
        tencent.logout(activity);
        if (!tencent.isSessionValid() || tencent.getOpenId() == null) {
            tencent.login(activity, "", listener);
        } else if(listener != null){
            // simulate success callback, if already has login.
            listener.onComplete(null);
        }
    }

    protected void loginIfNeeded(Activity activity, IUiListener listener) {
        if (!tencent.isSessionValid() || tencent.getOpenId() == null) {
            tencent.login(activity, "", listener);
        } else if(listener != null){
            // simulate success callback, if already has login.
            listener.onComplete(null);
        }
    }

    protected String getOpenId() {
        return tencent.getOpenId();
    }

    protected void fetchUserInfo(Context context,IUiListener listener) {
        // Uses the token held by the shared Tencent instance, so it relies on an earlier login.
        new UserInfo(context, tencent.getQQToken()).getUserInfo(listener);
    }
}
