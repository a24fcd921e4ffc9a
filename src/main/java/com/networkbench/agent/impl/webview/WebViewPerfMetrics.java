/*
 * Builds the webview performance report as one JSON object holding a type tag, the configured
 * interval, device info, the webview transactions and the JS errors. Neither collection is created
 * here, so both must be assigned before toJsonObject or clearAll is called. clearAll empties both
 * collections between reports.
 */
package com.networkbench.agent.impl.webview;

import com.networkbench.agent.impl.DeviceInfo;
import com.networkbench.agent.impl.metrics.AgentConfig;
import com.networkbench.agent.impl.metrics.json.JsonObjectNode;
import com.networkbench.com.google.gson.JsonObject;
import com.networkbench.com.google.gson.JsonPrimitive;

public class WebViewPerfMetrics extends JsonObjectNode {
    private WebViewTransactionCollection webViews;
    private JsErrorCollection jsErrors;

    @Override
    public JsonObject toJsonObject() {
        JsonObject root = new JsonObject();
        root.add("type", new JsonPrimitive("webviewPerfMetrics"));
        root.add("interval", new JsonPrimitive(Long.valueOf(AgentConfig.getInstance().getInterval())));
        root.add("dev", DeviceInfo.getInstance().toJson());
        // Each collection serializes itself, giving "webviews" one entry per transaction and
        // "jserrs" one entry per error.
        root.add("webviews", this.webViews.toJson());
        root.add("jserrs", this.jsErrors.toJson());
        return root;
    }

    public WebViewTransactionCollection getWebViews() {
        return this.webViews;
    }

    public void clearAll() {
        this.webViews.clear();
        this.jsErrors.clear();
    }

    public JsErrorCollection getJsErrors() {
        return this.jsErrors;
    }
}
