package com.valvotro.ewt360.eroom.tools;

import android.content.Context;

import com.tencent.TIMElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.valvotro.ewt360.eroom.model.ImGiftMessage;
import com.valvotro.ewt360.eroom.model.ImLiveTimeChangeBean;
import com.valvotro.ewt360.eroom.model.ImPersonalForbidden;
import com.valvotro.ewt360.eroom.model.ImRewardRankListBean;
import com.valvotro.ewt360.eroom.model.ImSendQuestionBean;
import com.valvotro.ewt360.eroom.model.ImSendRightUserBean;
import com.valvotro.ewt360.eroom.model.ImUserAccountBean;

/**
 * The live room's chat over Tencent IM: login, joining and leaving the room's group, and sending
 * text. The IM SDK is a stand-in here with no service behind it, so nothing arrives from the room;
 * a sent text message is shown in the player's own danmaku through the listener.
 */
public class LiveHelper {

    private static boolean sdkReady;

    private final Context context;
    private final LiveHelperListener listener;
    private String userId;
    private String groupId;
    private boolean loggedIn;

    public LiveHelper(Context context, LiveHelperListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Called once from the application start. */
    public static void initTIMSdk(Context context) {
        sdkReady = context != null;
    }

    public static boolean isSdkReady() {
        return sdkReady;
    }

    public void loginIM(String userId, String sign) {
        this.userId = userId;
        loggedIn = sdkReady && userId != null && sign != null;
        if (loggedIn && listener != null) {
            listener.onInitConversation(userId);
        }
    }

    /** The conversation is open once logged in: the player then loads the class (notifyLiveInfo). */
    public void initConversation(String userId) {
        this.userId = userId;
        if (listener != null) {
            listener.notifyLiveInfo();
        }
    }

    public void joinChatRoom(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /** Shows the message's text as the user's own danmaku; nothing is delivered to the room. */
    public void sendMessage(TIMMessage message) {
        if (message == null || listener == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElem elem = message.getElement(i);
            if (elem instanceof TIMTextElem) {
                text.append(((TIMTextElem) elem).getText());
            }
        }
        if (text.length() > 0) {
            listener.notifyNewMessage(userId, "", text.toString(), false, false, 0, 0);
        }
    }

    public void quitChatRoom() {
        groupId = null;
    }

    public interface LiveHelperListener {
        void notifyNewMessage(String userId, String nickName, String text, boolean likes, boolean cctv, int count, int colorType);

        void notifyTotalOnlinePeople(String peopleNum);

        void messageForbidden(boolean forbidden, String hint);

        void notifyNewManagerMessage(String message, Long timeout);

        void notifyCCTVUser(ImSendRightUserBean rightUserBean);

        void notifyPersonalForbidden(ImPersonalForbidden forbidden);

        void notifyQuestionInfo(ImSendQuestionBean questionBean);

        void onInitConversation(String userId);

        void notifyGiftMessage(ImGiftMessage giftMessage, String roomId, boolean cctv);

        void notifyAccount(ImUserAccountBean userAccountBean);

        void getGuardRankList(ImRewardRankListBean rewardRankListBean);

        void notifyLiveTimeChange(ImLiveTimeChangeBean liveTimeChangeBean);

        void notifyLiveInfo();
    }
}
