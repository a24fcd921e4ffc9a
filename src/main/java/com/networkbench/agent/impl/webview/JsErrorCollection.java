/*
 * Holds JavaScript error records in insertion order and serializes them into a JSON array with one
 * element per record. The collection is written under "jserrs" by WebViewPerfMetrics.
 */
package com.networkbench.agent.impl.webview;

import com.networkbench.agent.impl.metrics.json.JsonArrayNode;
import com.networkbench.com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Collection;

public class JsErrorCollection extends JsonArrayNode {
    private Collection<JsErrorRecord> errors = new ArrayList<JsErrorRecord>();

    public void clear() {
        this.errors.clear();
    }

    @Override
    public JsonArray toJsonArray() {
        JsonArray array = new JsonArray();
        for (JsErrorRecord error : this.errors) {
            // Each record contributes whatever its own toJson produces.
            array.add(error.toJson());
        }
        return array;
    }

    public int size() {
        return this.errors.size();
    }

    @Override
    public String toString() {
        return "JSErrors{jsErrors=" + this.errors + '}';
    }
}
