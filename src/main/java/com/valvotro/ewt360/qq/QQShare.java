/*
 * Logs the user in through the QQ SDK via ShareBase and then reports the open id together with a
 * nickname to a ShareListener. share() calls login; when that completes, or when a
 * re-authorization after an error with code 100030 completes, it runs fetchNickname. fetchNickname
 * asks getUserInfo for the profile and passes its "nickname" field on through a TokenCallback.
 * When the field is missing, or the profile request fails or is cancelled, it passes the open id
 * instead. The listener is reached only after both steps finish, so a cancelled login ends with no
 * callback at all.
 */
package com.valvotro.ewt360.qq;

import android.app.Activity;
import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQShare extends ShareBase {

    public QQShare(Context context) {
        super(context, "YOUR_QQ_APP_ID");
    }

    /**
     * 授权后,取得用户的昵称
     */
    private void fetchNickname(Activity context, final TokenCallback callback) {
        // Each outcome of the profile request ends in one sendNickname call, except a completion
        // whose response is not a JSONObject, which delivers nothing.
        super.getUserInfo(context, new IUiListener() {
            private void sendNickname(String nickname) {
                if (callback != null) {
                    callback.onNickname(nickname);
                }
            }

            @Override
            public void onComplete(Object response) {
                if (response instanceof JSONObject) {
                    JSONObject object = (JSONObject) response;
                    String nickname;
                    try {
                        // getString throws when the key is absent, so the catch turns a profile
                        // without a nickname into the open id.
                        nickname = object.getString("nickname");
                    } catch (JSONException e) {
                        nickname = getOpenId();
                    }
                    sendNickname(nickname);
                }
            }

            @Override
            public void onError(UiError error) {
                sendNickname(getOpenId());
            }

            @Override
            public void onCancel() {
                sendNickname(getOpenId());
            }
        });
    }

    /**
     * 登录授权,成功后取得昵称并回调
     */
    public void share(final Activity context, final ShareListener listener) {
        super.login(context, new IUiListener() {
            @Override
            public void onComplete(Object response) {
                if (listener != null) {
                    // The nickname lookup runs only when a listener exists, since its result has
                    // nowhere else to go.
                    fetchNickname(context, new QQShare.TokenCallback() {
                        @Override
                        public void onNickname(String nickname) {
                            listener.onResult(getOpenId(), nickname);
                        }
                    });
                }
            }

            @Override
            public void onError(UiError error) {
                // 错误码 100030 时重新授权,成功后再取昵称
                if (error.errorCode == 100030) {
                    // Only code 100030 leads to reAuth; other errors, and a retry that fails or is
                    // cancelled, end without notifying the listener.
                    IUiListener retryListener = new IUiListener() {
                        @Override
                        public void onError(UiError error) {

                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onComplete(Object response) {
                            if (listener != null) {
                                fetchNickname(context, new QQShare.TokenCallback() {
                                    @Override
                                    public void onNickname(String nickname) {
                                        listener.onResult(getOpenId(), nickname);
                                    }
                                });
                            }
                        }
                    };
                    reAuth(context, retryListener);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 三方分享的事件监听器
     */
    public interface ShareListener {
        /**
         * In share() the first argument receives the open id and the second the nickname.
         */
        void onResult(String platformName, String subscriberId);
    }

    /**
     * Internal hop from fetchNickname back into share(); onNickname fires at most once per profile
     * request.
     */
    private interface TokenCallback {
        void onNickname(String nickname);
    }
}
