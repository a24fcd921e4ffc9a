/*
 * Serializes one webview page load as a positional JSON array of 22 values. The array holds the
 * URL, the params, the method ordinal, thirteen timings, the JS error count, the HTTP status and
 * error codes, bytes sent and received, and appData. Consumers read values by index, so the order
 * of the add calls is the format. toString lists the fields in a different order and does not
 * reflect the array layout.
 */
package com.networkbench.agent.impl.webview;

import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonPrimitive;

public class WebViewTransaction extends WebViewRecord {
    private String appData;
    /**
     * Int fields default to 0, so any value never set is serialized as 0.
     */
    private int applicationTime;
    private int browserRenderTime;
    private int byteReceived;
    private int byteSent;
    private int connectTime;
    private int errorCode;
    private int fetchCacheTime;
    private int firstPacketTime;
    private int frontEndTime;
    private int httpStatusCode;
    private int jsErrorCount;
    private int loadDomTime;
    private int networkTime;
    private int pageLoadTime;
    private int resolveDnsTime;
    private int responseTime;
    private int serverQueueingTime;
    private int sslTime;

    @Override
    public JsonArray toJsonArray() {
        JsonArray array = new JsonArray();
        // Index 0 is the URL and index 1 the formatted params; both give "" when null or empty.
        array.add(asJsonPrimitive(this.url));
        array.add(asJsonPrimitive(this.formattedUrlParams));
        // Unlike JsErrorRecord, this has no null check, so requestMethod must be set before
        // serializing.
        array.add(new JsonPrimitive(Integer.valueOf(this.requestMethod.ordinal())));
        // Indices 3 to 15 hold the thirteen timings in this order, from responseTime through
        // frontEndTime.
        array.add(new JsonPrimitive(Integer.valueOf(this.responseTime)));
        array.add(new JsonPrimitive(Integer.valueOf(this.pageLoadTime)));
        array.add(new JsonPrimitive(Integer.valueOf(this.resolveDnsTime)));
        array.add(new JsonPrimitive(Integer.valueOf(this.connectTime)));
        array.add(new JsonPrimitive(Integer.valueOf(this.sslTime)));
        array.add(new JsonPrimitive(Integer.valueOf(this.fetchCacheTime)));
        array.add(new JsonPrimitive(Integer.valueOf(this.firstPacketTime)));
        array.add(new JsonPrimitive(Integer.valueOf(this.loadDomTime)));
        array.add(new JsonPrimitive(Integer.valueOf(this.browserRenderTime)));
        array.add(new JsonPrimitive(Integer.valueOf(this.serverQueueingTime)));
        array.add(new JsonPrimitive(Integer.valueOf(this.applicationTime)));
        array.add(new JsonPrimitive(Integer.valueOf(this.networkTime)));
        array.add(new JsonPrimitive(Integer.valueOf(this.frontEndTime)));
        // Index 16 holds the JS error count, 17 the HTTP status, 18 the error code, 19 bytes sent
        // and 20 bytes received.
        array.add(new JsonPrimitive(Integer.valueOf(this.jsErrorCount)));
        array.add(new JsonPrimitive(Integer.valueOf(this.httpStatusCode)));
        array.add(new JsonPrimitive(Integer.valueOf(this.errorCode)));
        array.add(new JsonPrimitive(Integer.valueOf(this.byteSent)));
        array.add(new JsonPrimitive(Integer.valueOf(this.byteReceived)));
        // Index 21, the last value, is appData, which gives "" when empty.
        array.add(asJsonPrimitive(this.appData));
        return array;
    }

    @Override
    public String toString() {
        return "WebViewTransaction [responseTime=" + this.responseTime + ", pageLoadTime=" + this.pageLoadTime + ", resolveDNSTime=" + this.resolveDnsTime + ", connectTime=" + this.connectTime + ", sslTime=" + this.sslTime + ", fetchCacheTime=" + this.fetchCacheTime + ", firstPacketTime=" + this.firstPacketTime + ", loadDomTime=" + this.loadDomTime + ", browserRenderTime=" + this.browserRenderTime + ", serverQueueingTime=" + this.serverQueueingTime + ", applicationTime=" + this.applicationTime + ", networkTime=" + this.networkTime + ", frontEndTime=" + this.frontEndTime + ", jsErrors=" + this.jsErrorCount + ", httpStatusCode=" + this.httpStatusCode + ", errorCode=" + this.errorCode + ", appData=" + this.appData + ", byteSent=" + this.byteSent + ", byteReceived=" + this.byteReceived + ", url=" + this.url + ", formattedUrlParams=" + this.formattedUrlParams + ", requestMethod=" + this.requestMethod + "]";
    }
}
