package com.valvotro.commom.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvotro.commom.jsbridge.BridgeHandler;
import com.valvotro.commom.jsbridge.BridgeMessage;
import com.valvotro.commom.jsbridge.BridgeWebViewClient;
import com.valvotro.commom.jsbridge.DefaultBridgeHandler;
import com.valvotro.commom.jsbridge.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's web view: a thin progress bar along the top while a page loads, the page title written
 * into an optional title view, and the JS bridge. Pages call handlers registered with
 * {@link #registerHandler} through window.WebViewJavascriptBridge (installed by
 * {@link BridgeWebViewClient} when a page finishes) or by opening an eduapp:// url, which goes to
 * the handler registered as "jsHandler". Screens set their page events with
 * {@link #setWebViewClient}, usually a {@link ProgressWebClient}; the bridge client stays in front.
 */
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {
    private static final String JS_HANDLE_MESSAGE = "javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');";
    private static final String JS_FETCH_QUEUE = "javascript:WebViewJavascriptBridge._fetchQueue();";

    private ProgressBar progressBar;
    private TextView titleView;
    private BridgeWebViewClient bridgeClient;

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, ResponseCallback> responseCallbacks = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultBridgeHandler();
    /** Messages sent before the page side of the bridge exists; null once it does. */
    private List<BridgeMessage> startupMessages = new ArrayList<>();
    private long uniqueId = 0;

    public ProgressWebView(Context context) {
        super(context);
        init(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        int height = (int) (3 * context.getResources().getDisplayMetrics().density + 0.5f);
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
        progressBar.setMax(100);
        addView(progressBar);
        bridgeClient = new BridgeWebViewClient(this);
        super.setWebViewClient(bridgeClient);
        super.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                updateProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (titleView != null && !TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
                super.onReceivedTitle(view, title);
            }
        });
    }

    void updateProgress(int newProgress) {
        if (newProgress >= 100) {
            progressBar.setVisibility(GONE);
        } else {
            if (progressBar.getVisibility() == GONE) {
                progressBar.setVisibility(VISIBLE);
            }
            progressBar.setProgress(newProgress);
        }
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /** The title of each loaded page is written into titleView. */
    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    /**
     * Sets the client that gets the page events; the bridge client passes them on, so it keeps
     * the bridge urls and eduapp:// commands for itself.
     */
    @Override
    public void setWebViewClient(WebViewClient client) {
        if (client instanceof BridgeWebViewClient) {
            setBridgeWebViewClient((BridgeWebViewClient) client);
        } else {
            bridgeClient.setDelegate(client);
        }
    }

    public void setBridgeWebViewClient(BridgeWebViewClient client) {
        if (client.getDelegate() == null) {
            client.setDelegate(bridgeClient.getDelegate());
        }
        bridgeClient = client;
        super.setWebViewClient(client);
    }

    public BridgeWebViewClient getBridgeWebViewClient() {
        return bridgeClient;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void unregisterHandler(String handlerName) {
        messageHandlers.remove(handlerName);
    }

    /** Handles messages from the page that name no handler. */
    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    /** Calls the page's handler handlerName with data; its reply goes to callback. */
    public void callHandler(String handlerName, String data, ResponseCallback callback) {
        doSend(handlerName, data, callback);
    }

    public void send(String data) {
        send(data, null);
    }

    public void send(String data, ResponseCallback callback) {
        doSend(null, data, callback);
    }

    private synchronized void doSend(String handlerName, String data, ResponseCallback callback) {
        BridgeMessage m = new BridgeMessage();
        if (!TextUtils.isEmpty(data)) {
            m.setData(data);
        }
        if (callback != null) {
            String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
            responseCallbacks.put(callbackId, callback);
            m.setCallbackId(callbackId);
        }
        if (!TextUtils.isEmpty(handlerName)) {
            m.setHandlerName(handlerName);
        }
        queueMessage(m);
    }

    private synchronized void queueMessage(BridgeMessage m) {
        if (startupMessages != null) {
            startupMessages.add(m);
        } else {
            dispatchMessage(m);
        }
    }

    void dispatchMessage(BridgeMessage m) {
        String json = m.toJson();
        if (json == null) {
            return;
        }
        // Escapes what would end the JS string literal or break the line.
        json = json.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
        final String js = String.format(JS_HANDLE_MESSAGE, json);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadUrl(js);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(js);
                }
            });
        }
    }

    /** Called by the bridge client when a page has finished and its bridge side is installed. */
    public synchronized void onBridgeReady() {
        List<BridgeMessage> pending = startupMessages;
        startupMessages = null;
        if (pending != null) {
            for (BridgeMessage m : pending) {
                dispatchMessage(m);
            }
        }
    }

    /** Asks the page for its queued messages; they come back through {@link #handlerReturnData}. */
    public void flushMessageQueue() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadUrl(JS_FETCH_QUEUE);
        }
    }

    /**
     * Handles the JSON array of messages a page returned: replies to our calls go to their
     * callbacks, calls go to the named handler (or the default one) with a callback that answers
     * the page.
     */
    public void handlerReturnData(String json) {
        List<BridgeMessage> list = BridgeMessage.fromJson(json);
        for (BridgeMessage m : list) {
            String responseId = m.getResponseId();
            if (!TextUtils.isEmpty(responseId)) {
                ResponseCallback function;
                synchronized (this) {
                    function = responseCallbacks.remove(responseId);
                }
                if (function != null) {
                    function.onResult(m.getResponseData());
                }
                continue;
            }
            ResponseCallback reply = replyTo(m.getCallbackId());
            BridgeHandler handler = TextUtils.isEmpty(m.getHandlerName())
                    ? defaultHandler : messageHandlers.get(m.getHandlerName());
            if (handler != null) {
                handler.handle(m.getData(), reply);
            }
        }
    }

    /**
     * An eduapp:// command opened by the page: given to the "jsHandler" handler. False (the web
     * view goes on loading the url) when no such handler is registered.
     */
    public boolean handleCommand(String command) {
        BridgeHandler handler = messageHandlers.get(BridgeWebViewClient.COMMAND_HANDLER);
        if (handler == null) {
            return false;
        }
        handler.handle(command, replyTo(null));
        return true;
    }

    private ResponseCallback replyTo(final String callbackId) {
        return new ResponseCallback() {
            @Override
            public void onResult(String data) {
                if (TextUtils.isEmpty(callbackId)) {
                    return;
                }
                BridgeMessage response = new BridgeMessage();
                response.setResponseId(callbackId);
                response.setResponseData(data);
                queueMessage(response);
            }
        };
    }

    /**
     * Page events in the shape the screens use: {@link #handleUrlLoading} decides about a link
     * (true: handled here), {@link #onPageLoaded} follows a finished page, {@link #onLoadError}
     * follows a failed one.
     */
    public static class ProgressWebClient extends WebViewClient {

        public boolean handleUrlLoading(WebView view, String url) {
            return false;
        }

        public boolean onPageLoaded(WebView view, String url) {
            return false;
        }

        public boolean onLoadError(WebView view, int errorCode, String description, String failingUrl) {
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            onPageLoaded(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            onLoadError(view, errorCode, description, failingUrl);
        }
    }
}
