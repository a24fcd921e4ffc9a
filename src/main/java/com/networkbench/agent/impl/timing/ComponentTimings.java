/*
 * Process-wide registry of named durations, keyed by name in a concurrent map and reached through
 * the static INSTANCE. recordDuration looks up or creates the TimedComponent for a name, then
 * records into it while holding that component's lock. flush hands every stored component to
 * TimingReporter and then empties the map. When enabled is false, a name not yet in the map gets a
 * fresh component that is never stored, so it is never reported.
 */
package com.networkbench.agent.impl.timing;

import com.networkbench.agent.impl.logging.Logger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.measurement.TimedComponent;
import com.networkbench.agent.impl.metrics.MetricBase;
import com.networkbench.agent.impl.reporting.TimingReporter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ComponentTimings extends MetricBase {
    public static final ComponentTimings INSTANCE = new ComponentTimings();
    private static final Logger logger = LoggerFactory.getLogger();
    /**
     * Read only when a name is missing from the map; names already stored keep recording after it
     * is switched off.
     */
    public boolean enabled = true;
    private ConcurrentHashMap<String, TimedComponent> timings = new ConcurrentHashMap<>();

    public static ComponentTimings getInstance() {
        return INSTANCE;
    }

    public void recordDuration(String name, long duration) {
        TimedComponent timing = getOrCreate(name);
        // Locking the component serializes concurrent records for one name, while different names
        // proceed in parallel.
        synchronized (timing) {
            timing.record(duration);
        }
    }

    public void addDuration(String name, long duration) {
        recordDuration(name, duration);
    }

    public static void reportAll() {
        for (Map.Entry<String, TimedComponent> e : INSTANCE.getTimings().entrySet()) {
            TimingReporter.report(e.getValue());
        }
    }

    @Override
    public void flush() {
        // Reporting must come before clearing; in the reverse order there would be nothing left to
        // report.
        reportAll();
        clearAll();
    }

    public static void clearAll() {
        INSTANCE.getTimings().clear();
    }

    public ConcurrentHashMap<String, TimedComponent> getTimings() {
        return this.timings;
    }

    // New timings are only kept in the map while enabled.
    private TimedComponent getOrCreate(String name) {
        TimedComponent t = this.timings.get(name);
        if (t == null) {
            t = new TimedComponent(name);
            // A disabled lookup returns the new component unstored, so the duration recorded into
            // it is dropped after the call.
            if (this.enabled) {
                // If another thread stored the name first, its component wins and the new one is
                // discarded, keeping one component per name.
                TimedComponent existing = this.timings.putIfAbsent(name, t);
                if (existing != null) {
                    t = existing;
                }
            }
        }
        return t;
    }
}
