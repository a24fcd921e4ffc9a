/*
 * Builds the agent header object with keys "app", "dev" and "did" from the global Agent's app
 * info, device info and configured device id. It also precomputes a descriptive version string
 * once, at construction.
 */
package com.networkbench.agent.impl.metrics;

import com.networkbench.agent.impl.Agent;
import com.networkbench.agent.impl.metrics.json.JsonObjectNode;
import com.networkbench.com.google.gson.JsonObject;
import com.networkbench.com.google.gson.JsonPrimitive;

import java.text.MessageFormat;

public class AgentDataInfo extends JsonObjectNode {
    private SessionInfo appInfo;
    private DeviceInfo deviceInfo;
    private String deviceId;
    public String agentVersion;

    public AgentDataInfo() {
        // Device info must be set before buildAgentVersion runs, because that method reads the
        // device model and OS version.
        setAppInfo(Agent.getAppInfo());
        setDeviceInfo(Agent.getDeviceInfo());
        agentVersion = buildAgentVersion();
    }

    @Override
    public JsonObject toJsonObject() {

        JsonObject o = new JsonObject();
        validate(appInfo);
        o.add("app", appInfo.toJsonArray());
        validate(deviceInfo);
        o.add("dev", deviceInfo.toJsonArray());
        // The device id is read from the config on every serialization rather than cached, and a
        // null id is sent as an empty string.
        deviceId = Agent.getConfig().getDeviceId();
        o.add("did", new JsonPrimitive(deviceId != null ? deviceId : ""));
        return o;
    }

    public void setAppInfo(SessionInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    private String buildAgentVersion() {
        String model = deviceInfo.getModel();
        String version = deviceInfo.getOsVersion();
        // Fills the three placeholders, in order, with the agent version, the device model and the
        // OS version after the fixed prefix.
        return MessageFormat.format("NBS Newlens Agent/{0} ({1} {2})", Agent.getVersion(), model, version);
    }
}
