/*
 * ARouter provider contract exposing token and app-version maps plus a string-to-string sayHello
 * call.
 */
package com.valvotro.ewt360.core.jsbridge;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

public interface ISystemInfo extends IProvider {

    Map<String, Object> getToken();

    String sayHello(String param);

    Map<String, Object> getAppVersion();


}
