/*
 * Base for nodes that serialize as JSON objects; fromMap wraps a plain attribute map in an
 * anonymous node.
 */
package com.networkbench.agent.impl.metrics.json;

import com.networkbench.com.google.gson.Gson;
import com.networkbench.com.google.gson.JsonObject;

import java.util.Map;

public abstract class JsonObjectNode extends JsonNode {
    /**
     * The map is captured by reference, so later changes to it appear in every later toJsonObject
     * call.
     */
    public static JsonObjectNode fromMap(final Map<String, Object> atts) {
        return new JsonObjectNode() {
            @Override
            public JsonObject toJsonObject() {
                return (JsonObject) new Gson().toJsonTree(atts, mapType);
            }
        };
    }

    public JsonObjectNode() {
        super(NodeType.OBJECT);
    }
}
