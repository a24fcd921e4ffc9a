/*
 * Holds webview transactions in insertion order and serializes them into a JSON array, one element
 * per transaction. WebViewPerfMetrics writes this array under "webviews" and empties it through
 * clear.
 */
package com.networkbench.agent.impl.webview;

import com.networkbench.agent.impl.metrics.json.JsonArrayNode;
import com.networkbench.com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Collection;

public class WebViewTransactionCollection extends JsonArrayNode {
    private Collection<WebViewTransaction> transactions = new ArrayList<WebViewTransaction>();

    public void clear() {
        this.transactions.clear();
    }

    @Override
    public JsonArray toJsonArray() {
        JsonArray array = new JsonArray();
        for (WebViewTransaction transaction : this.transactions) {
            // Each transaction contributes the element produced by its own toJson, in list order.
            array.add(transaction.toJson());
        }
        return array;
    }

    public int size() {
        return this.transactions.size();
    }

    @Override
    public String toString() {
        return "WebViewTransactions{webViewTransactions=" + this.transactions + '}';
    }
}
