/*
 * Holds memory and CPU figures given through setters and serializes them as JSON keys mem,
 * cpu_sys, cpu_user and cpu. When the shared TimingState flag is on, toJson also adds the timed
 * span and the request count, then zeroes that count, so each call reports only requests since the
 * previous call.
 */
package com.networkbench.agent.impl.metrics;

import com.networkbench.agent.impl.logging.Logger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.timing.TimingState;
import com.networkbench.agent.impl.metrics.json.JsonObjectNode;
import com.networkbench.com.google.gson.JsonObject;
import com.networkbench.com.google.gson.JsonPrimitive;

public class ResourceUsage extends JsonObjectNode {
    private static Logger logger = LoggerFactory.getLogger();

    private float memory;
    private int cpuSystem;
    private int cpuUser;
    private int cpu;
    private long requestCount;

    @Override
    public JsonObject toJson() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("mem", new JsonPrimitive(memory));
        jsonObject.add("cpu_sys", new JsonPrimitive(cpuSystem));
        jsonObject.add("cpu_user", new JsonPrimitive(cpuUser));
        jsonObject.add("cpu", new JsonPrimitive(cpu));

        if (TimingState.enabled) {
            // The difference is divided by one billion, so a span of 1,500,000,000 units gives
            // 1.5.
            double duration = (TimingState.endTime - TimingState.startTime) / 1000000000d;
            jsonObject.add("sd", new JsonPrimitive(duration));
            requestCount = TimingState.requestCount;
            jsonObject.add("req", new JsonPrimitive(requestCount));
            // Because of this reset, toJson has a side effect: serializing twice reports 0
            // requests the second time.
            TimingState.requestCount = 0;
        }

        return jsonObject;
    }

    public void setMemory(float memory) {
        this.memory = memory;
    }

    public void setCpuSystem(int cpuSystem) {
        this.cpuSystem = cpuSystem;
    }

    public void setCpuUser(int cpuUser) {
        this.cpuUser = cpuUser;
    }

    public void setCpu(int cpu) {
        this.cpu = cpu;
    }
}
