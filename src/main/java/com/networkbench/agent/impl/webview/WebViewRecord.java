/*
 * Base for webview records, holding the request URL, formatted params and HTTP method shared by
 * transactions and JS errors.
 */
package com.networkbench.agent.impl.webview;

import android.text.TextUtils;

import com.networkbench.agent.impl.metrics.HttpMethod;
import com.networkbench.agent.impl.metrics.json.JsonArrayNode;
import com.networkbench.com.google.gson.JsonPrimitive;

public abstract class WebViewRecord extends JsonArrayNode {
    protected String url;
    protected String formattedUrlParams;
    protected HttpMethod requestMethod;

    /**
     * Null or empty input, as judged by TextUtils.isEmpty, becomes "", so these string fields are
     * never JSON null.
     */
    protected JsonPrimitive asJsonPrimitive(String string) {
        return TextUtils.isEmpty(string) ? new JsonPrimitive("") : new JsonPrimitive(string);
    }
}
