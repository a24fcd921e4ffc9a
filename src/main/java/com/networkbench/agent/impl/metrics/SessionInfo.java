/*
 * Holds session identifiers and serializes them as a four-element JSON array ordered device id,
 * session id, app version and network type.
 */
package com.networkbench.agent.impl.metrics;

import com.networkbench.agent.impl.metrics.json.JsonArrayNode;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonPrimitive;

public class SessionInfo extends JsonArrayNode {
    private String sessionId;
    private String appVersion;
    private String deviceId;
    private String networkType;

    /**
     * Leaves all four fields null.
     */
    public SessionInfo() {
    }

    public SessionInfo(String sessionId, String appVersion, String deviceId, String networkType) {
        this.sessionId = sessionId;
        this.appVersion = appVersion;
        this.deviceId = deviceId;
        this.networkType = networkType;
    }

    @Override
    public JsonArray toJsonArray() {
        JsonArray array = new JsonArray();
        // Each of the first three values is passed to validateString before it is added, and the
        // network type is added without that check.
        validateString(deviceId);
        array.add(new JsonPrimitive(deviceId));
        validateString(sessionId);
        array.add(new JsonPrimitive(sessionId));
        validateString(appVersion);
        array.add(new JsonPrimitive(appVersion));
        array.add(new JsonPrimitive(networkType));
        return array;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAppVersion() {
        return appVersion;
    }
}
