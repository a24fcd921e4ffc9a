// Stand-in for the Xiaoneng customer-service chat SDK (cn.xiaoneng.uiapi.OnMsgUrlClickListener, not served by any
// registry): hears a tap on a link, e-mail address or number in a message.
package cn.xiaoneng.uiapi;

public interface OnMsgUrlClickListener {
    void onClickUrlorEmailorNumber(int type, String content);
}
