/*
 * Interface for objects that expose a string tag through getTag.
 */
package com.networkbench.agent.impl.metrics.json;

public interface Tagged {
    String getTag();
}
