// Stand-in for the Xiaoneng customer-service chat SDK (cn.xiaoneng.uiapi.Ntalker, not served by any registry).
// A plain stand-in: initialising, debug switching and login succeed locally (0), but there is no chat service,
// so startChat opens nothing and answers NOT_AVAILABLE; no listener ever hears a message.
package cn.xiaoneng.uiapi;

import android.content.Context;

public class Ntalker {
    /** The answer of startChat: no chat service in this build. */
    public static final int NOT_AVAILABLE = 404;

    private static final Ntalker INSTANCE = new Ntalker();
    private static final Extend EXTEND = new Extend();

    private boolean mInitialised;
    private String mUserId;

    /** The older API. */
    public static Ntalker getInstance() {
        return INSTANCE;
    }

    /** The newer base API (the same object here). */
    public static Ntalker getBaseInstance() {
        return INSTANCE;
    }

    public static Extend getExtendInstance() {
        return EXTEND;
    }

    /** 0 once initialised. */
    public int initSDK(Context context, String siteId, String sdkKey) {
        mInitialised = true;
        return 0;
    }

    public int enableDebug(boolean debug) {
        return 0;
    }

    /** 0 on login, 2 when this user is already logged in, 1 before initSDK. */
    public int login(String userId, String userName, int userLevel) {
        if (!mInitialised) {
            return 1;
        }
        if (userId != null && userId.equals(mUserId)) {
            return 2;
        }
        mUserId = userId;
        return 0;
    }

    public int startChat(Context context, String settingId, String groupName, String kfUid,
                         ChatParamsBody params, Class<?> chatActivity, boolean showSettingButton) {
        return NOT_AVAILABLE;
    }

    public int startChat(Context context, String settingId, String groupName, ChatParamsBody params) {
        return NOT_AVAILABLE;
    }

    public void setSDKListener(XNSDKListener listener) {
    }

    public void setOnErrorListener(XNErrorListener listener) {
    }

    /** The extended API. */
    public static class Extend {
        private final MessageSettings mMessage = new MessageSettings();

        public MessageSettings message() {
            return mMessage;
        }
    }

    /** Where message listeners are set. */
    public static class MessageSettings {
        public void setOnChatmsgListener(OnChatmsgListener listener) {
        }

        public void setOnMsgUrlClickListener(OnMsgUrlClickListener listener) {
        }

        public void setOnUnreadmsgListener(OnUnreadmsgListener listener) {
        }
    }
}
