/*
 * Base for nodes that serialize as JSON arrays, passing the ARRAY node type to JsonNode.
 */
package com.networkbench.agent.impl.metrics.json;

public abstract class JsonArrayNode extends JsonNode {
    public JsonArrayNode() {
        super(NodeType.ARRAY);
    }
}
