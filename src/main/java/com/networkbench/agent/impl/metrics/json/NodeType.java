/*
 * The three shapes a JSON node can declare when it is constructed.
 */
package com.networkbench.agent.impl.metrics.json;

public enum NodeType {
    OBJECT,
    ARRAY,
    VALUE
}
