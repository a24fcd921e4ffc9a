/*
 * Returns the web page URLs for the test and article pages. When NetworkInfo2 reports Wi-Fi
 * available, each method returns a plain-HTTP address on a test host; otherwise it returns the
 * HTTPS address on the service host.
 */
package com.valvotro.ewt360.fm.api;

import com.valvotro.commom.config.NetworkInfo2;

public class XinliUrls {

    public static String getTestUrl() {
        return NetworkInfo2.isWifiAvailable() ? "http://service-test.example/Webview/Test" :
                "https://service.example/Webview/Test";
    }

    public static String getArticleUrl() {
        return NetworkInfo2.isWifiAvailable() ? "http://service-test.example/Webview/Article" :
                "https://service.example/Webview/Article";
    }

}
