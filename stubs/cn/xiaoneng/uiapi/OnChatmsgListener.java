// Stand-in for the Xiaoneng customer-service chat SDK (cn.xiaoneng.uiapi.OnChatmsgListener, not served by any
// registry): hears each chat message.
package cn.xiaoneng.uiapi;

public interface OnChatmsgListener {
    void onChatMsg(boolean isSend, String guid, String chattingWith, String content, long time, boolean isRobot,
                   int msgType, String extension);
}
