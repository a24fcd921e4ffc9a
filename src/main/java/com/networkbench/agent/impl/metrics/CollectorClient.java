/*
 * Builds HTTP POST requests to the collector and interprets its JSON replies. Every request passes
 * through buildPost, which adds content-type, encoding, user-agent, signature and license-key
 * headers and deflates bodies longer than 512 characters. connect posts the listener's JSON to the
 * init URL and parses a success reply into an AgentConfig. sendData and requestRedirectHost go
 * through postRequest, which pulls out only the status, message and error code. Host, scheme,
 * license key, upload token and listener come from setters and must be set before the first
 * request, because buildPost and the URL builders read them as they stand.
 */
package com.networkbench.agent.impl.metrics;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;
import java.util.zip.Deflater;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.networkbench.agent.impl.Agent;
import com.networkbench.agent.impl.data.AppSign;
import com.networkbench.agent.impl.data.rules.IgnoredErrorRule;
import com.networkbench.agent.impl.data.rules.UrlParamRule;
import com.networkbench.agent.impl.data.rules.UrlRule;
import com.networkbench.agent.impl.logging.Logger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.metrics.json.Tagged;
import com.networkbench.agent.impl.timing.Stopwatch;
import com.networkbench.com.google.gson.GsonBuilder;
import com.networkbench.com.google.gson.reflect.TypeToken;

/**
 * Contains control and data communication methods used to talk to the collector.
 */
public class CollectorClient {

    /**
     * While this is false, buildPost chooses deflate purely by body length.
     */
    private static final Boolean noCompress = false;
    private Logger log = LoggerFactory.getLogger();
    private HttpClient httpClient;
    private long connectTime;
    private String collectorHost;
    /**
     * applicationToken is sent as the X-License-Key header on every request, while token is a
     * separate value placed in the upload URL's query.
     */
    private String applicationToken;
    private boolean secure;
    private AgentDataInfo listener;
    private String token;

    /**
     * Public and static, so a change here affects the redirect URL of every client; redirectUrl
     * reads it on each call.
     */
    public static String redirectHost  = "redirect.collector.example";

    public HttpPost buildPost(String url, String data) {
        HttpPost post;

        // Length is counted in chars, not bytes. A 600-char body is deflated, while a 512-char
        // body or the empty redirect body is sent as identity.
        final String encoding = data.length() > 512 && !noCompress ? "deflate" : "identity";

        post = new HttpPost(url);
        post.addHeader("Content-Type", "application/json");
        post.addHeader("Content-Encoding", encoding);

        // Dereferences listener, so setListener must be called first or this throws
        // NullPointerException. connect checks for a missing listener, but the redirect and upload
        // paths reach this line without that check.
        post.addHeader("User-Agent",listener.agentVersion);
        post.addHeader("X-App-Sign",AppSign.getSign());


        // This check runs after the headers are added, so a missing token throws away the partly
        // built request and the caller receives null.
        if (applicationToken == null) {
            log.error("Cannot create POST without an Application Token.");
            return null;
        }
        post.addHeader("X-License-Key", applicationToken);

        // The connect-time header is sent only when the value is nonzero.
        if (connectTime != 0) {
            post.addHeader("X-NBS-Connect-Time", Long.valueOf(connectTime).toString());
        }

        if ("deflate".equals(encoding)) {
            // The body is the zlib-format stream from deflate, matching the Content-Encoding
            // header set above.
            final byte[] payload = deflate(data);
            post.setEntity(new ByteArrayEntity(payload));
        } else {
            try {
                // Plain bodies are encoded as UTF-8; the exception can only occur if the platform
                // lacked that charset.
                post.setEntity(new StringEntity(data, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                log.error("UTF-8 is unsupported");
                throw new IllegalArgumentException(e);
            }
        }

        return post;
    }

    /**
     * Sends the connect request and, on a success reply, parses result.did, result.token,
     * result.enabled and result.cfg into a new AgentConfig stored as the response detail. It
     * returns null only when sending fails; a read failure returns the status code and elapsed
     * time alone.
     */
    public ServerResponse postConnect(HttpPost post) {
        HttpResponse res = null;
        ServerResponse ret = new ServerResponse();
        try {
            Stopwatch stopwatch = new Stopwatch();
            stopwatch.start();
            res = httpClient.execute(post);
            ret.setElapsedTime(stopwatch.stop());
        } catch (Exception e) {
            log.error("Failed to send POST to collector: " + e.getMessage());
            onError(e);

            return null;
        }
        int statusCode = res.getStatusLine().getStatusCode();
        // Codes above 400 are only logged and parsing still continues; a code of exactly 400 is
        // not logged.
        if (statusCode > 400){
            log.warn("connect server failed! statuscode:" + statusCode );
        }
        ret.setStatusCode(statusCode);
        String content = null;
        try {
            content = readResponse(res);
        } catch (IOException e) {
            e.printStackTrace();
            return ret;
        }
        // The raw body is stored as the trace id before any parsing, so it is kept even when
        // parsing fails.
        ret.setTraceId(content);

        // Parsing runs while holding this client's monitor, so replies handled on the same client
        // are processed one at a time.
        synchronized(this){
            try{
                JSONObject json = new JSONObject(content);
                String status = json.getString("status");

                // Any status other than success or error leaves ret with only the status code,
                // elapsed time and raw body.
                if (status.equals("success")){
                    JSONObject retResult = json.getJSONObject("result");
                    JSONObject cfgObj = retResult.getJSONObject("cfg");


                    // A new config starts from reset's defaults, so its URL and ignored-error rule
                    // lists are empty, urlParams is null, and any setting missing from the reply
                    // keeps its default.
                    AgentConfig config = new AgentConfig();
                    ArrayList<UrlRule> urlRules = config.getUrlRules();
                    ArrayList<IgnoredErrorRule> ignoredErrRules = config.getIgnoredErrRules();
                    ArrayList<UrlParamRule> urlParams = config.getUrlParams();
                    // did, token and enabled are required: a missing key throws JSONException,
                    // which the handler at the end catches, leaving ret without a detail.
                    String did = retResult.getString("did");
                    String token = retResult.getString("token");

                    int enable = retResult.getInt("enabled");
                    config.setEnabled(enable);
                    log.debug("did:"+did + ", token:" + token + ", enabled:" + enable);



                    config.setDid(did);
                    config.setToken(token);

                    log.debug("cfgObj:" + cfgObj.toString());
                    // These eight cfg keys are required in the same way.
                    config.setInterval(cfgObj.getInt("interval"));
                    config.setIntervalOnIdle(cfgObj.getInt("intervalOnIdle"));
                    config.setActions(cfgObj.getInt("actions"));
                    config.setActionAge(cfgObj.getInt("actionAge"));
                    config.setEnableErrTrace(cfgObj.getBoolean("enableErrTrace"));
                    config.setErrs(cfgObj.getInt("errs"));
                    config.setErrRspSize(cfgObj.getInt("errRspSize"));
                    config.setStackDepth(cfgObj.getInt("stackDepth"));


                    // This group is optional, and its setters run in order; if uiTraceSize is
                    // missing, uiTraces is already set while size, retries and threshold keep
                    // their defaults.
                    try {
                        config.setUiTraces(cfgObj.getInt("uiTraces"));
                        config.setUiTraceSize(cfgObj.getInt("uiTraceSize"));
                        config.setUiTraceRetries(cfgObj.getInt("uiTraceRetries"));
                        // The threshold is read with getInt and widened to the float field, so any
                        // fractional part in the reply is truncated.
                        config.setUiTraceThreshold(cfgObj.getInt("uiTraceThreshold"));
                    } catch (Exception e) {
                        log.error("Error while unpacking UITrace JSON response during connect");
                    }

                    // This second group is also optional. A missing features key leaves
                    // crashTrails and betaOn already set, while all five feature flags stay at
                    // their default of true.
                    try{
                        config.setCrashTrails(cfgObj.getInt("crashTrails"));

                        int betaOn = cfgObj.getInt("betaOn");
                        config.setBetaOn(betaOn);
                        int features = cfgObj.getInt("features");

                        // each feature is switched on by one bit of the mask
                        config.setHttpNetworkEnabled((features & 1) != 0);
                        config.setUiEnabled((features & 2) != 0);
                        // setCrashEnabled and setWebviewEnabled also update the TimingState
                        // singleton here, before the rest of the reply is parsed or the config is
                        // used.
                        config.setCrashEnabled((features & 4) != 0);
                        config.setWebviewEnabled((features & 8) != 0);

                        // Example: features 11 (binary 01011) turns on HTTP, UI and web view and
                        // leaves crash off. Socket needs both a nonzero betaOn and bit 16, so
                        // features 31 with betaOn 0 still leaves socket off.
                        if(betaOn==0){
                            config.setSocketEnabled(false);
                        }else{
                            config.setSocketEnabled((features & 0x10) != 0);
                        }

                    }catch(Exception e){
                        log.error("Error while unpacking JSON response during connect");
                    }

                    // urlFilterMode is required. Rules are read only when it is nonzero, and each
                    // rule entry needs both matchMode and rule.
                    int urlFilterMode = cfgObj.getInt("urlFilterMode");
                    config.setUrlFilterMode(urlFilterMode);

                    if (urlFilterMode != 0) {
                        JSONArray rulesArray = cfgObj.getJSONArray("urlRules");
                        for(int i=0;i< rulesArray.length();i++){
                            JSONObject rule = rulesArray.getJSONObject(i);
                            int matchMode = rule.getInt("matchMode");
                            String _rule = rule.getString("rule");
                            UrlRule urlRule = new UrlRule();
                            urlRule.matchMode = matchMode;
                            urlRule.rule = _rule;
                            if (urlRules == null) {
                                urlRules = new ArrayList<UrlRule>();
                            }
                            urlRules.add(urlRule);
                        }
                    }
                    // Stores the list object taken from the new config above, which now holds any
                    // parsed rules.
                    config.setUrlRules(urlRules);

                    // urlParams is optional. Each entry needs url, while get, post and headers
                    // stay unset when absent. A non-object entry makes the cast throw
                    // ClassCastException, which the JSONException handler does not catch.
                    if (cfgObj.has("urlParams")) {
                        JSONArray jArray = cfgObj.getJSONArray("urlParams");

                        if (jArray != null) {
                            for (int i = 0; i < jArray.length(); i++) {

                                JSONObject jObj = (JSONObject) jArray.get(i);

                                UrlParamRule urlParamsRule = new UrlParamRule();

                                urlParamsRule.url = jObj.getString("url");

                                if (jObj.has("get")) {
                                    urlParamsRule.get = jObj.getString("get");
                                }

                                if (jObj.has("post")) {
                                    urlParamsRule.post = jObj.getString("post");

                                }

                                if (jObj.has("headers")) {
                                    urlParamsRule.headers = jObj.getString("headers");
                                }
                                if (urlParams == null) {
                                    urlParams = new ArrayList<UrlParamRule>();
                                }
                                urlParams.add(urlParamsRule);
                            }

                            config.setUrlParams(urlParams);
                        }
                    }

                    // Skipped when the key is absent or JSON null; each entry needs matchMode,
                    // rule and errs.
                    if (cfgObj.has("ignoredErrRules") && !cfgObj.isNull("ignoredErrRules")) {
                        JSONArray jArray = cfgObj.getJSONArray("ignoredErrRules");

                        if (jArray != null) {
                            for (int i = 0; i < jArray.length(); i++) {

                                JSONObject jObj = (JSONObject) jArray.get(i);
                                int matchMode = jObj.getInt("matchMode");
                                String rule = jObj.getString("rule");
                                String errors = jObj.getString("errs");
                                IgnoredErrorRule errRuleElement = new IgnoredErrorRule();
                                errRuleElement.matchMode = matchMode;
                                errRuleElement.rule = rule;
                                errRuleElement.errs = errors;

                                if (ignoredErrRules == null) {
                                    ignoredErrRules = new ArrayList<IgnoredErrorRule>();
                                }
                                ignoredErrRules.add(errRuleElement);
                            }
                            config.setIgnoredErrRules(ignoredErrRules);
                        }
                    }

                    // Reached only after every required key has parsed, so a response that carries
                    // a detail holds a fully read config.
                    ret.setDetail(config);

                } else if (status.equals("error")) {
                    // The body is re-parsed with Gson, which maps JSON numbers to Double, hence
                    // the Double cast before intValue. When result is an object, errorCode and
                    // errorMessage must both be present.
                    Map<String, Object> map = new GsonBuilder().create().fromJson(content, new TypeToken<Map<String, Object>>() {
                    }.getType());
                    ret.setErrorType("error");
                    if (map.get("result") instanceof Map) {
                        Map<String, Object> resultMap = (Map<String, Object>) map.get("result");
                        ret.setErrorCode(((Double) (resultMap.get("errorCode"))).intValue());
                        ret.setMessage(resultMap.get("errorMessage").toString());
                    }
                    log.debug(ret.toString());
                }

            }catch(JSONException e){
                log.error("Error while unpacking JSON response during connect" + e.toString());
            }
        }

        return ret;
    }

    /**
     * Returns null only when sending fails. A read failure, or a body that is not a JSON object,
     * returns ret with the status code but no body fields set.
     */
    public ServerResponse postRequest(HttpPost post) {
        HttpResponse res = null;
        ServerResponse ret = new ServerResponse();


        try {
            Stopwatch stopwatch = new Stopwatch();
            stopwatch.start();
            res = httpClient.execute(post);
            ret.setElapsedTime(stopwatch.stop());
        } catch (Exception e) {
            log.error("Failed to send POST to collector: " + e.getMessage());
            onError(e);

            return null;
        }
        int statusCode = res.getStatusLine().getStatusCode();
        ret.setStatusCode(statusCode);

        try {
            String content = readResponse(res);
            ret.setTraceId(content);

            Map<String, Object> map = new GsonBuilder().create().fromJson(content, new TypeToken<Map<String, Object>>() {
            }.getType());
            // On success the message is set to the result's string form, or to an empty string
            // when the key is absent.
            if ("success".equals(map.get("status"))) {
                ret.setErrorType("success");

                log.debug("result content:"+map.get("result"));
                ret.setMessage(map.containsKey("result") ? map.get("result").toString():"");


            } else if ("error".equals(map.get("status"))) {
                // Error extraction works the same way as in postConnect.
                ret.setErrorType("error");
                if (map.get("result") instanceof Map) {
                    Map<String, Object> resultMap = (Map<String, Object>) map.get("result");
                    ret.setErrorCode(((Double) (resultMap.get("errorCode"))).intValue());
                    ret.setMessage(resultMap.get(("errorMessage")).toString());
                }
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            log.error("Failed to retrieve collector response: " + e.getMessage());
            return ret;
        }
        return ret;
    }

    /**
     * Posts an empty, uncompressed body to the URL built from redirectHost and returns
     * postRequest's result unchanged.
     */
    public ServerResponse requestRedirectHost() {
        HttpPost post = buildRedirectPost();

        Stopwatch stopwatch = new Stopwatch();
        stopwatch.start();
        return postRequest(post);
    }

    /**
     * Throws IllegalArgumentException when no listener is set. Returns null when the request
     * cannot be built (no application token) or cannot be sent.
     */
    public ServerResponse  connect() {
        if (listener == null) {
            throw new IllegalArgumentException();
        }

        HttpPost post = buildInitPost(listener.toJsonString());
        if (post == null) {
            log.error("Failed to create connect POST");
            return null;
        }

        Stopwatch stopwatch = new Stopwatch();
        stopwatch.start();

         return  postConnect(post);
    }

    /**
     * Uploads data's JSON to the upload URL, which carries token. Null data throws
     * IllegalArgumentException, and a null result means the request could not be built or sent.
     */
    public ServerResponse sendData(Tagged data) {
        if (data == null) {
            throw new IllegalArgumentException();
        }

        HttpPost post = buildUploadPost(data.toJsonString());
        if (post == null) {
            log.error("Failed to create data POST");
            return null;
        }

        return  postRequest(post);
    }

    public HttpPost buildRedirectPost() {
        return buildPost(redirectUrl(), "");
    }

    public HttpPost buildInitPost(String data) {
        return buildPost(initUrl(), data);
    }

    public HttpPost buildUploadPost(String data) {
        return buildPost(uploadUrl(), data);
    }

    /**
     * Compresses with a default Deflater (zlib wrapper, default level) and drains its output in 8
     * KB chunks until finished; end() then frees the native compressor. data.getBytes() uses the
     * platform's default charset.
     */
    private byte[] deflate(String data) {
        Deflater compress = new Deflater();
        compress.setInput(data.getBytes());
        compress.finish();

        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];

        while (!compress.finished()) {
            int byteCount = compress.deflate(buf);
            if (byteCount <= 0) {
                log.error("HTTP request contains an incomplete payload");
            }
            result.write(buf, 0, byteCount);
        }

        compress.end();
        return result.toByteArray();
    }

    /**
     * Reads the whole body as text using the platform's default charset, and closes the entity
     * stream in finally even when reading fails.
     */
    public static String readResponse(HttpResponse res) throws IOException {
        final char[] buffer = new char[8192];
        final StringBuilder out = new StringBuilder();
        final InputStream in = res.getEntity().getContent();
        try {
            final BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            for (;;) {
                int rsz = reader.read(buffer);
                if (rsz < 0) {
                    break;
                }
                out.append(buffer, 0, rsz);
            }
        } finally {
            in.close();
        }

        return out.toString();
    }

    private void onError(Exception e) {
        // data communication failure (essentially).
    }

    /**
     * Joins scheme, host and resource with no separator, so resource must start with '/'; a null
     * host appears as the text null.
     */
    private String buildUrl(String host, String resource) {
        StringBuilder url = new StringBuilder();
        url.append(secure ? "https://" : "http://");
        url.append(host);
        url.append(resource);

        return url.toString();
    }


    private String redirectUrl() {
        return buildUrl(redirectHost, "/getMobileRedirectHost");
    }


    private String initUrl() {
        return buildUrl(collectorHost, "/initMobileApp?version=" + Agent.getVersion());
    }

    private String uploadUrl() {
        // The token is appended as is, without URL encoding, so a null token yields token=null.
        return buildUrl(collectorHost, "/uploadMobileData?version=" + Agent.getVersion() + "&token=" + token);
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCollectorHost(String host) {
        collectorHost = host;
    }

    public void setApplicationToken(String token) {
        applicationToken = token;
    }

    public void setListener(AgentDataInfo listener) {
        this.listener = listener;
    }
}
