// Stand-in for the Xiaoneng customer-service chat SDK (cn.xiaoneng.uiapi.XNSDKListener, not served by any
// registry): the older listener for errors, messages and taps in the chat window.
package cn.xiaoneng.uiapi;

public interface XNSDKListener {
    void onError(int code);

    void onUnReadMsg(String msgId, String uid, String sid, String ntalkerId, int unread);

    void onChatMsg(boolean isLeft, String showContent, String url, String msgType, String allContent,
                   long messageTime);

    void onClickUrlorEmailorNumber(int type, String content);

    void onClickMatchedStr(String matchStr, String type);

    void onClickShowGoods(int showGoodsType, int specialType, String appTitle, String appImageUrl, String appPrice,
                          String appOldPrice, String markStr, String describe);
}
