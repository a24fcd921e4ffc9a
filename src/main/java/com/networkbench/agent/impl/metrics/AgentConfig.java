/*
 * Holds the agent's settings as received from the collector: upload intervals, action and error
 * limits, UI-trace and crash-trail sizes, URL and ignored-error rules, and feature switches.
 * getInstance lazily creates a shared instance, and every new instance starts from the defaults
 * that reset writes. copyFrom copies a freshly parsed config over an existing one field by field.
 * equals and hashCode compare only a subset of the fields. Turning crash or web-view collection on
 * or off through its setter is also pushed into the TimingState singleton.
 */
package com.networkbench.agent.impl.metrics;

import java.util.ArrayList;
import java.util.Iterator;

import com.networkbench.agent.impl.data.rules.IgnoredErrorRule;
import com.networkbench.agent.impl.data.rules.UrlParamRule;
import com.networkbench.agent.impl.data.rules.UrlRule;
import com.networkbench.agent.impl.logging.Logger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.state.TimingState;

public class AgentConfig {
    private static Logger log = LoggerFactory.getLogger();
    /**
     * getInstance sets this on its first call and never replaces it afterwards.
     */
    private static AgentConfig instance;

    /**
     * Returns null until setUrlParams or copyFrom stores a list, because neither the field
     * initializer nor reset creates one.
     */
    public ArrayList<UrlParamRule> getUrlParams() {
        if (urlParams == null) {

        }
        return urlParams;
    }

    public void setUrlParams(ArrayList<UrlParamRule> urlParams) {
        this.urlParams = urlParams;
    }

    /**
     * reset does not set this field and copyFrom does not copy it, so it keeps whatever setEnabled
     * last stored; a new instance starts at 0.
     */
    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    //Collector Settings
    private int enabled;
    private String did;
    private String token;
    private long interval;
    private int intervalOnIdle;
    private int actions;
    private int actionAge;
    private boolean enableErrTrace;
    private int errs;
    private int errRspSize;
    private int stackDepth;
    private boolean cacheEnabled;
    private int urlFilterMode;
    private ArrayList<UrlRule> urlRules;

    private ArrayList<IgnoredErrorRule> ignoredErrRules;

    //UI Trace settings
    private float uiTraceThreshold;
    private int uiTraceSize;
    private int uiTraceRetries;
    private int uiTraces;
    private int crashTrails;

    //BEGIN feature control
    private boolean httpNetworkEnabled = true;
    private boolean uiEnabled = true;
    private boolean crashEnabled = true;
    private boolean webviewEnabled = true;
    private boolean socketEnabled = true;
    /**
     * When the collector reply is parsed, a value of 0 here forces socket collection off, whatever
     * the feature mask says.
     */
    private int betaOn;
    //END feature control
    private ArrayList<UrlParamRule> urlParams = null;
    /**
     * 100 * 1000 = 100000. There is no setter, and reset and copyFrom leave it alone, so
     * getMaxTraceTime always returns 100000.0.
     */
    private float maxTraceTimeValue = 100 * 1000;

    /**
     * Field initializers run before this body, so reset's values win for every field it writes.
     * did, token, enabled, urlParams and maxTraceTimeValue keep their initial values: null, null,
     * 0, null and 100000.
     */
    public AgentConfig() {
        reset();
    }

    /**
     * 重置配置信息
     */
    public void reset() {
        // reset leaves did, token, enabled and urlParams alone, so calling it on a configured
        // instance keeps its identity and its URL parameter rules.
        interval = 60;
        intervalOnIdle = 20;
        actions = 1000;
        actionAge = 600;
        enableErrTrace = true;
        errs = 100;
        errRspSize = 2048;
        stackDepth = 10;
        cacheEnabled = false;

        urlFilterMode = 0;
        // These are new empty lists rather than null, so getUrlRules and getIgnoredErrRules return
        // non-null values until a setter stores null.
        urlRules = new ArrayList<UrlRule>();

        ignoredErrRules = new ArrayList<IgnoredErrorRule>();
        uiTraceThreshold = 300;
        uiTraces = 1;
        uiTraceSize = 65534;
        uiTraceRetries = 1;
        crashTrails = 20;

        httpNetworkEnabled = true;
        uiEnabled = true;
        crashEnabled = true;
        webviewEnabled = true;
        socketEnabled = true;

        betaOn = 1;
    }

    /**
     * Returns one shared object from the first call onward, unlike new AgentConfig(), which gives
     * an independent set of defaults.
     */
    public static AgentConfig getInstance() {
        if (instance != null) {
            return instance;
        } else {
            instance = new AgentConfig();
            return instance;
        }
    }

    /**
     * Assigns fields directly instead of calling setters, so copying crashEnabled or
     * webviewEnabled does not update TimingState. The list fields take the source's list objects,
     * so later changes to those lists are seen by both configs. urlRules and ignoredErrRules keep
     * their current lists when the source's are null, but urlParams is overwritten even with null.
     * enabled and maxTraceTimeValue are not copied.
     */
    public void copyFrom(AgentConfig cfg) {
        did = cfg.getDid();
        token = cfg.getToken();
        interval = cfg.getInterval();
        intervalOnIdle = cfg.getIntervalOnIdle();
        actions = cfg.getActions();
        actionAge = cfg.getActionAge();
        enableErrTrace = cfg.isEnableErrTrace();
        errs = cfg.getErrs();
        errRspSize = cfg.getErrRspSize();
        stackDepth = cfg.getStackDepth();
        cacheEnabled = cfg.isCacheEnabled();
        urlFilterMode = cfg.getUrlFilterMode();
        if (cfg.getUrlRules() != null) {
            urlRules = cfg.getUrlRules();
        }
        if (cfg.getIgnoredErrRules() != null) {
            ignoredErrRules = cfg.getIgnoredErrRules();
        }
        uiTraceThreshold = cfg.getUiTraceThreshold();
        uiTraceSize = cfg.getUiTraceSize();
        uiTraceRetries = cfg.getUiTraceRetries();
        uiTraces = cfg.getUiTraces();

        urlParams = cfg.getUrlParams();
        crashTrails = cfg.getCrashTrails();

        betaOn = cfg.getBetaOn();

        httpNetworkEnabled = cfg.isHttpNetworkEnabled();

        crashEnabled = cfg.isCrashEnabled();

        uiEnabled = cfg.isUiEnabled();
        webviewEnabled = cfg.isWebviewEnabled();
        socketEnabled = cfg.isSocketEnabled();

    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public int getIntervalOnIdle() {
        return intervalOnIdle;
    }

    public void setIntervalOnIdle(int intervalOnIdle) {
        this.intervalOnIdle = intervalOnIdle;
    }

    public int getActions() {
        return actions;
    }

    public void setActions(int actions) {
        this.actions = actions;
    }

    public int getActionAge() {
        return actionAge;
    }

    public void setActionAge(int actionAge) {
        this.actionAge = actionAge;
    }

    public boolean isEnableErrTrace() {
        return enableErrTrace;
    }

    public void setEnableErrTrace(boolean enableErrTrace) {
        this.enableErrTrace = enableErrTrace;
    }

    public int getErrs() {
        return errs;
    }

    public void setErrs(int errs) {
        this.errs = errs;
    }

    public int getErrRspSize() {
        return errRspSize;
    }

    public void setErrRspSize(int errRspSize) {
        this.errRspSize = errRspSize;
    }

    public int getStackDepth() {
        return stackDepth;
    }

    public void setStackDepth(int stackDepth) {
        this.stackDepth = stackDepth;
    }

    /**
     * There is no setter, so only reset (false) and copyFrom change this value.
     */
    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public int getUrlFilterMode() {
        return urlFilterMode;
    }

    public void setUrlFilterMode(int urlFilterMode) {
        this.urlFilterMode = urlFilterMode;
    }

    public ArrayList<UrlRule> getUrlRules() {
        return urlRules;
    }

    public void setUrlRules(ArrayList<UrlRule> urlRules) {
        this.urlRules = urlRules;
    }

    public ArrayList<IgnoredErrorRule> getIgnoredErrRules() {
        return ignoredErrRules;
    }

    public void setIgnoredErrRules(ArrayList<IgnoredErrorRule> ignoredErrRules) {
        this.ignoredErrRules = ignoredErrRules;
    }

    public float getUiTraceThreshold() {
        return uiTraceThreshold;
    }

    public void setUiTraceThreshold(float uiTraceThreshold) {
        this.uiTraceThreshold = uiTraceThreshold;
    }

    public int getUiTraceSize() {
        return uiTraceSize;
    }

    public void setUiTraceSize(int uiTraceSize) {
        this.uiTraceSize = uiTraceSize;
    }

    public int getUiTraceRetries() {
        return uiTraceRetries;
    }

    public void setUiTraceRetries(int uiTraceRetries) {
        this.uiTraceRetries = uiTraceRetries;
    }

    public int getUiTraces() {
        return uiTraces;
    }

    public void setUiTraces(int uiTraces) {
        this.uiTraces = uiTraces;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    /**
     * Covers the same sixteen fields as equals, which keeps the two consistent. did, token,
     * enabled, urlParams, crashTrails, betaOn, maxTraceTimeValue and the five feature flags are
     * left out, so configs that differ only in those hash the same and compare equal. Booleans use
     * 1231 and 1237, as Boolean.hashCode does.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + actionAge;
        result = prime * result + actions;
        result = prime * result + (cacheEnabled ? 1231 : 1237);
        result = prime * result + (enableErrTrace ? 1231 : 1237);
        result = prime * result + errRspSize;
        result = prime * result + errs;
        result = prime * result + ((ignoredErrRules == null) ? 0 : ignoredErrRules.hashCode());
        // The long is folded by XOR-ing its high and low halves; with interval 60 the high half is
        // zero, so this adds 60.
        result = prime * result + (int) (interval ^ (interval >>> 32));
        result = prime * result + intervalOnIdle;
        result = prime * result + stackDepth;
        result = prime * result + uiTraceRetries;
        result = prime * result + uiTraceSize;
        result = prime * result + Float.floatToIntBits(uiTraceThreshold);
        result = prime * result + uiTraces;
        result = prime * result + urlFilterMode;
        result = prime * result + ((urlRules == null) ? 0 : urlRules.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Uses exact class comparison rather than instanceof, so an instance of a subclass never
        // equals a plain AgentConfig.
        if (getClass() != obj.getClass()) {
            return false;
        }
        AgentConfig other = (AgentConfig) obj;
        if (actionAge != other.actionAge) {
            return false;
        }
        if (actions != other.actions) {
            return false;
        }
        if (cacheEnabled != other.cacheEnabled) {
            return false;
        }
        if (enableErrTrace != other.enableErrTrace) {
            return false;
        }
        if (errRspSize != other.errRspSize) {
            return false;
        }
        if (errs != other.errs) {
            return false;
        }
        // ArrayList.equals compares element by element in order through each rule's equals, so the
        // same rules in a different order are not equal.
        if (ignoredErrRules == null) {
            if (other.ignoredErrRules != null) {
                return false;
            }
        } else if (!ignoredErrRules.equals(other.ignoredErrRules)) {
            return false;
        }
        if (interval != other.interval) {
            return false;
        }
        if (intervalOnIdle != other.intervalOnIdle) {
            return false;
        }
        if (stackDepth != other.stackDepth) {
            return false;
        }
        if (uiTraceRetries != other.uiTraceRetries) {
            return false;
        }
        if (uiTraceSize != other.uiTraceSize) {
            return false;
        }
        // Comparing bit patterns makes NaN equal to NaN and 0.0 unequal to -0.0, matching the
        // floatToIntBits term in hashCode.
        if (Float.floatToIntBits(uiTraceThreshold) != Float.floatToIntBits(other.uiTraceThreshold)) {
            return false;
        }
        if (uiTraces != other.uiTraces) {
            return false;
        }
        if (urlFilterMode != other.urlFilterMode) {
            return false;
        }
        if (urlRules == null) {
            if (other.urlRules != null) {
                return false;
            }
        } else if (!urlRules.equals(other.urlRules)) {
            return false;
        }
        return true;
    }

    /**
     * Writes the scalar settings first, then each URL rule as matchMode and rule, then each URL
     * parameter rule as url, get, post and headers. Null lists are skipped, while null strings
     * print as the text null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("did:" + did + ",");
        sb.append("token:" + token + ",");
        sb.append("interval:" + interval + ",");
        sb.append("intervalOnIdle:" + intervalOnIdle + ",");

        sb.append("urlFilterMode:" + urlFilterMode + ",");
        sb.append("uiTraces:" + uiTraces + ",");
        sb.append("uiTraceSize:" + uiTraceSize + ",");
        sb.append("uiTraceRetries:" + uiTraceRetries + ",");
        sb.append("uiTraceThreshold:" + uiTraceThreshold + ",");
        sb.append("crashTrails:" + crashTrails + ",");

        sb.append("http_network_enabled:" + httpNetworkEnabled + ",");
        sb.append("ui_enabled:" + uiEnabled + ",");
        sb.append("crash_enabled:" + crashEnabled + ",");
        sb.append("webview_enabled:" + webviewEnabled + ",");
        sb.append("socket_enabled:" + socketEnabled + ",");

        if (urlRules != null) {
            Iterator<UrlRule> iter = urlRules.iterator();
            sb.append("urlRules:");
            while (iter.hasNext()) {
                UrlRule rule = iter.next();
                sb.append("matchMode:" + rule.matchMode + ",");
                sb.append("rule:" + rule.rule + ",");

            }
        }

        if (urlParams != null) {
            Iterator<UrlParamRule> iter = urlParams.iterator();
            sb.append("urlParmas:");
            while (iter.hasNext()) {
                UrlParamRule urlparam = iter.next();
                sb.append(urlparam.url).append(",");
                sb.append(urlparam.get).append(",");
                sb.append(urlparam.post).append(",");
                sb.append(urlparam.headers);
            }
        }
        return sb.toString();
    }

    public int getCrashTrails() {
        return crashTrails;
    }

    public void setCrashTrails(int crashTrails) {
        this.crashTrails = crashTrails;
    }

    public int getBetaOn() {
        return betaOn;
    }

    public void setBetaOn(int betaOn) {
        this.betaOn = betaOn;
    }

    public boolean isHttpNetworkEnabled() {
        return httpNetworkEnabled;
    }

    public void setHttpNetworkEnabled(boolean httpNetworkEnabled) {
        this.httpNetworkEnabled = httpNetworkEnabled;
    }

    public boolean isUiEnabled() {
        return uiEnabled;
    }

    public void setUiEnabled(boolean uiEnabled) {
        this.uiEnabled = uiEnabled;
    }

    public boolean isCrashEnabled() {
        return crashEnabled;
    }

    /**
     * Also forwards the value to the TimingState singleton, so calling this on any instance, even
     * a temporary one, changes that shared state. setWebviewEnabled does the same; the other
     * feature setters do not.
     */
    public void setCrashEnabled(boolean crashEnabled) {
        this.crashEnabled = crashEnabled;
        TimingState.getInstance().setCrashEnabled(crashEnabled);
    }

    public boolean isWebviewEnabled() {
        return webviewEnabled;
    }

    public void setWebviewEnabled(boolean webviewEnabled) {
        this.webviewEnabled = webviewEnabled;
        TimingState.getInstance().setWebviewEnabled(webviewEnabled);
    }

    public boolean isSocketEnabled() {
        return socketEnabled;
    }

    public void setSocketEnabled(boolean socketEnabled) {
        this.socketEnabled = socketEnabled;
    }

    /**
     * Widens the float field to double.
     */
    public double getMaxTraceTime() {

        return maxTraceTimeValue;
    }

}
