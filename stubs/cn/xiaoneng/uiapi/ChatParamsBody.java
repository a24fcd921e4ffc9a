// Stand-in for the Xiaoneng customer-service chat SDK (cn.xiaoneng.uiapi.ChatParamsBody, not served by any
// registry): extra parameters of a chat (the callers pass none).
package cn.xiaoneng.uiapi;

public class ChatParamsBody {
}
