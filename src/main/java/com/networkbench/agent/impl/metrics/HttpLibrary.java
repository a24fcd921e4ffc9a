/*
 * Names nine HTTP client libraries and web view kinds as constants.
 */
package com.networkbench.agent.impl.metrics;

public enum HttpLibrary {
    URLConnection,
    URLSession,
    HttpClient,
    OkHttp,
    Webview,
    WebviewAJAX,
    ASIHTTP,
    AFNetworking,
    MKNetworkKit

}
