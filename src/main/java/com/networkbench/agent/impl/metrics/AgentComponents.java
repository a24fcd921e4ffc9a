/*
 * Keeps four collaborators handed in at construction and exposes them, or values fetched from
 * them, through getters; it never creates, replaces or checks them. Session, socket and action
 * data come from the session component, web-view transactions and JS errors come from the web-view
 * metrics, and the UI metrics and performance data are returned as given.
 */
package com.networkbench.agent.impl.metrics;

import com.networkbench.agent.impl.data.SessionData;
import com.networkbench.agent.impl.logging.Logger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.metrics.json.JsonArrayNode;
import com.networkbench.agent.impl.performance.PerformanceData;
import com.networkbench.agent.impl.socket.SocketDatasInfo;
import com.networkbench.agent.impl.webview.JsErrorCollection;
import com.networkbench.agent.impl.webview.WebViewPerfMetrics;
import com.networkbench.agent.impl.webview.WebViewTransactionCollection;
import com.networkbench.com.google.gson.h;

/**
 * There are no setters, so the four references stay exactly as the constructor received them for
 * the life of the object.
 */
public class AgentComponents extends JsonArrayNode {
    private static final Logger log = LoggerFactory.getLogger();
    private SessionComponent sessionComponent;
    private UiPerfMetrics taskRunner;
    private PerformanceData performanceComponent;
    private WebViewPerfMetrics dataComponent;

    public AgentComponents(SessionComponent sessionComponent, UiPerfMetrics taskRunner, PerformanceData performanceComponent, WebViewPerfMetrics dataComponent) {
        this.sessionComponent = sessionComponent;
        this.taskRunner = taskRunner;
        this.performanceComponent = performanceComponent;
        this.dataComponent = dataComponent;
    }

    @Override
    public h asJson() {
        // The returned object is built with no arguments on every call, so none of the four held
        // components is passed into it.
        return new h();
    }

    /**
     * Needs the sessionComponent given to the constructor, or this throws NullPointerException.
     * The next two getters have the same rule.
     */
    public SessionData getSessionData() {
        return this.sessionComponent.getSessionData();
    }

    public SocketDatasInfo getDataStore() {
        return this.sessionComponent.getSocketDatas();
    }

    public ActionDatasInfo getConfigStore() {
        return this.sessionComponent.getActionDatas();
    }

    public UiPerfMetrics getExecutor() {
        // Returns the same field as getTaskRunner, so both getters always give the same object.
        return this.taskRunner;
    }

    public PerformanceData getPerformance() {
        return this.performanceComponent;
    }

    public SessionComponent getSessionComponent() {
        return this.sessionComponent;
    }

    public UiPerfMetrics getTaskRunner() {
        return this.taskRunner;
    }

    /**
     * Needs the dataComponent given to the constructor, as does getMetricsData.
     */
    public WebViewTransactionCollection getGaugeData() {
        return dataComponent.getTransactions();
    }

    public JsErrorCollection getMetricsData() {
        return dataComponent.getJsErrors();
    }

    public WebViewPerfMetrics getDataComponent() {
        return dataComponent;
    }
}
