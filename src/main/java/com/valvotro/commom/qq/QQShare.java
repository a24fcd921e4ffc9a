/*
 * Logs a user in to QQ and hands the caller the open id and a nickname. loginAndGetInfo forces a
 * re-login. On success, or after a retry for one specific error code, it fetches the user info.
 * The nickname comes back through the private NicknameCallback, which falls back to the open id
 * when no nickname can be read.
 */
package com.valvotro.commom.qq;

import android.app.Activity;
import android.content.Context;

import com.orhanobut.logger.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQShare extends QQAuthManager {

    public QQShare(Context context) {
        super(context, "YOUR_QQ_APP_ID");
    }

    public void loginAndGetInfo(final Activity activity, final UserInfoCallback callback) {
        // A cancel ends the flow without calling the caller's callback.
        super.relogin(activity, new IUiListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onError(UiError uiError) {
                // Only error code 100030 leads to a second attempt through loginIfNeeded. Any
                // other error ends the flow silently, and so do a cancel or an error in that
                // second attempt.
                if (uiError.errorCode == 100030) {
                    IUiListener loginListener = new IUiListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onError(UiError uiError) {

                        }

                        @Override
                        public void onComplete(Object o) {
                            if (callback != null) {
                                fetchNickname(activity, new NicknameCallback() {
                                    @Override
                                    public void onNickname(String nickname) {
                                        callback.onUserInfo(getOpenId(), nickname);
                                    }
                                });
                            }
                        }
                    };
                    // loginIfNeeded calls login again only if the session is still invalid or
                    // lacks an open id; otherwise it completes at once.
                    loginIfNeeded(activity, loginListener);
                }

            }

            @Override
            public void onComplete(Object o) {
                // The login result object is ignored; the open id is read from the shared Tencent
                // instance when the nickname arrives.
                if (callback != null) {
                    fetchNickname(activity, new NicknameCallback() {
                        @Override
                        public void onNickname(String nickname) {
                            callback.onUserInfo(getOpenId(), nickname);
                        }
                    });
                }
            }
        });
    }

    private void fetchNickname(Activity activity, final NicknameCallback callback) {
        super.fetchUserInfo(activity, new IUiListener() {
            // Calls the callback only when one was given, so a null callback swallows every
            // outcome.
            private void deliver(String nickname) {
                if (callback != null) {
                    callback.onNickname(nickname);
                }
            }

            @Override
            public void onCancel() {
                // Cancel and error both fall back to the open id as the nickname, so the caller
                // still gets a value.
                deliver(getOpenId());
            }

            @Override
            public void onError(UiError uiError) {
                deliver(getOpenId());
            }

            @Override
            public void onComplete(Object o) {
                // A result that isn't a JSONObject delivers nothing, so the caller's callback is
                // never called in that case.
                if (o instanceof JSONObject) {
                    JSONObject json = (JSONObject) o;
                    String nickname;
                    try {
                        // getString throws when the key is missing or can't be converted; the
                        // catch then uses the open id instead.
                        nickname = json.getString("nickname");
                    } catch (JSONException e) {
                        Logger.e(e);
                        nickname = getOpenId();
                    }
                    deliver(nickname);
                }
            }
        });
    }

    public interface UserInfoCallback {
        public void onUserInfo(String openId, String nickname);
    }

    private interface NicknameCallback {
        public void onNickname(String nickname);
    }
}
