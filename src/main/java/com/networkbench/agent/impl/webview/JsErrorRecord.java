/*
 * Serializes one JavaScript error as a positional JSON array of eight values, in this order:
 * request URL, formatted params, method ordinal, message, line, column, description and source
 * URL. Strings pass through asJsonPrimitive, so null or empty strings become "". A missing method
 * becomes JSON null.
 */
package com.networkbench.agent.impl.webview;

import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonNull;
import com.networkbench.com.google.gson.JsonPrimitive;

public class JsErrorRecord extends WebViewRecord {
    private String message;
    private int line;
    private int column;
    private String description;
    private String sourceUrl;

    @Override
    public JsonArray toJsonArray() {
        JsonArray array = new JsonArray();
        // Any exception goes to WebViewLogger and the partly filled array is still returned, so a
        // consumer can receive fewer than eight values.
        try {
            array.add(asJsonPrimitive(this.url));
            array.add(asJsonPrimitive(this.formattedUrlParams));
            // The method is sent as its enum ordinal, so reordering the HttpMethod constants
            // changes the numbers produced.
            array.add(this.requestMethod == null ? JsonNull.INSTANCE : new JsonPrimitive(Integer.valueOf(this.requestMethod.ordinal())));
            array.add(asJsonPrimitive(this.message));
            array.add(new JsonPrimitive(Integer.valueOf(this.line)));
            array.add(new JsonPrimitive(Integer.valueOf(this.column)));
            array.add(asJsonPrimitive(this.description));
            // "#" stands for a source URL equal to the request URL.
            if (this.url != null && this.url.equals(this.sourceUrl)) {
                array.add(asJsonPrimitive("#"));
            } else {
                array.add(asJsonPrimitive(this.sourceUrl));
            }
        } catch (Exception e) {
            WebViewLogger.logError("JsError asJsonArray occur an error", e);
        }
        return array;
    }

    @Override
    public String toString() {
        return "JsError [requestUrl=" + this.url + ", formattedUrlParams=" + this.formattedUrlParams + ", requestMethod=" + this.requestMethod + ", message=" + this.message + ", line=" + this.line + ", column=" + this.column + ", description=" + this.description + ", sourceUrl=" + this.sourceUrl + "]";
    }
}
