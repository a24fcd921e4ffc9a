// Stand-in for the Xiaoneng customer-service chat SDK (cn.xiaoneng.uiapi.XNErrorListener, not served by any
// registry): hears SDK error codes.
package cn.xiaoneng.uiapi;

public interface XNErrorListener {
    void onErrorCode(int code);
}
