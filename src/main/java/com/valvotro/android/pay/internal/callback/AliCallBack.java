/*
 * Receives the raw Alipay result map; AliPayHelp calls it on its worker thread.
 */
package com.valvotro.android.pay.internal.callback;

import java.util.Map;

public interface AliCallBack {
    void result(Map<String, String> aliResult);
}
