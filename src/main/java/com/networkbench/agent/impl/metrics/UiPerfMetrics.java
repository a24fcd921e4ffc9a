/*
 * Builds the UI performance report as one JSON object from components collected through
 * addComponent. restart clears the tracker and stamps the period start in seconds, while
 * toJsonObject stamps the end time when it runs, so a report spans from the last restart to
 * serialization. Each component is placed in one of four arrays: "components", "views",
 * "classifiedComponents" or "general". It is written there as a two-element array holding a name
 * object and the component's own JSON.
 */
package com.networkbench.agent.impl.metrics;

import com.networkbench.agent.impl.DeviceInfo;
import com.networkbench.agent.impl.measurement.ComponentTracker;
import com.networkbench.agent.impl.measurement.TimedComponent;
import com.networkbench.agent.impl.metrics.json.JsonObjectNode;
import com.networkbench.com.google.gson.Gson;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonObject;
import com.networkbench.com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class UiPerfMetrics extends JsonObjectNode {
    /**
     * Start of the reporting period in whole seconds since the epoch; stays 0 until restart is
     * first called.
     */
    private long startTime;
    private ComponentTracker tracker = new ComponentTracker();

    public void addComponent(TimedComponent timedComponent) {
        this.tracker.add(timedComponent);
    }

    public void restart() {
        this.tracker.reset();
        // Milliseconds are truncated, not rounded, to seconds: 12,999 ms becomes 12 s.
        this.startTime = TimeUnit.SECONDS.convert(Long.valueOf(System.currentTimeMillis()).longValue(), TimeUnit.MILLISECONDS);
    }

    @Override
    public JsonObject toJsonObject() {
        JsonObject root = new JsonObject();
        root.add("type", new JsonPrimitive("uiPerfMetrics"));
        root.add("timeFrom", new JsonPrimitive(Long.valueOf(this.startTime)));
        root.add("timeTo", new JsonPrimitive(Long.valueOf(TimeUnit.SECONDS.convert(Long.valueOf(System.currentTimeMillis()).longValue(), TimeUnit.MILLISECONDS))));
        root.add("interval", new JsonPrimitive(Long.valueOf(AgentConfig.getInstance().getInterval())));
        root.add("dev", DeviceInfo.getInstance().toJson());
        // All four arrays are created before the loop, so getAsJsonArray below finds a target for
        // any type chosen.
        root.add("views", new JsonArray());
        root.add("components", new JsonArray());
        root.add("classifiedComponents", new JsonArray());
        root.add("general", new JsonArray());
        JsonArray arr = new JsonArray();
        for (TimedComponent comp : this.tracker.getComponents()) {
            JsonArray compArray = new JsonArray();
            HashMap<String, Object> nameObj = new HashMap<>();
            nameObj.put("name", comp.getName());
            String name = comp.getName();
            String type;
            // Child components go to "components"; the rest are grouped by name prefix.
            if (comp.isChild()) {
                type = "components";
                // Only child entries carry a "parent" key next to "name".
                nameObj.put("parent", comp.getParent());
            } else if (name.startsWith("MobileView/Activity/") || name.startsWith("MobileView/Background/")) {
                type = "views";
            } else if (name.startsWith("MobileViewSummary/NULL/")) {
                type = "classifiedComponents";
            } else {
                type = "general";
            }
            // The chosen type doubles as the key of the target array; entries follow the tracker's
            // iteration order.
            JsonArray timingsArr = root.getAsJsonArray(type);
            // The pair has the shape [{"name": ..., "parent": ...}, componentJson].
            compArray.add(new Gson().toJsonTree(nameObj, mapType));
            compArray.add(comp.toJson());
            timingsArr.add(compArray);
        }
        return root;
    }
}
