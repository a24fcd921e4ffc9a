// Stand-in for the Xiaoneng customer-service chat SDK (cn.xiaoneng.uiapi.OnUnreadmsgListener, not served by any
// registry): hears the unread-message count.
package cn.xiaoneng.uiapi;

public interface OnUnreadmsgListener {
    void onUnReadMsg(String settingId, String unreadMsg, String historyMsg, int unread);
}
