package com.valvotro.commom.jsbridge;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvotro.commom.ui.widget.ProgressWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * The web view client of a {@link ProgressWebView}: takes the bridge's own urls
 * ({@code yy://...}: a page has queued messages, or returns its queue), hands eduapp:// commands
 * that a page opens to the handler registered as {@link #COMMAND_HANDLER}, installs the page side
 * of the bridge (window.WebViewJavascriptBridge) when a page finishes, and passes everything else
 * to the client set with {@link ProgressWebView#setWebViewClient} (a ProgressWebView.ProgressWebClient
 * for most screens).
 */
public class BridgeWebViewClient extends WebViewClient {
    /** A page has queued messages: fetch them. */
    public static final String YY_OVERRIDE_SCHEMA = "yy://";
    /** A page returns its message queue, as JSON after this prefix. */
    public static final String YY_RETURN_DATA = "yy://return/_fetchQueue/";
    /** The scheme of the app's commands (see core.router.CommandParser). */
    public static final String COMMAND_SCHEME = "eduapp://";
    /** The handler name under which screens register the eduapp:// command handler. */
    public static final String COMMAND_HANDLER = "jsHandler";

    /** The page side of the bridge, run once per page (it returns at once when already there). */
    public static final String BRIDGE_JS = "javascript:(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var queue=[],callbacks={},handlers={},uid=1;"
            + "var frame=document.createElement('iframe');frame.style.display='none';"
            + "document.documentElement.appendChild(frame);"
            + "function post(m,cb){if(cb){var id='cb_'+(uid++)+'_'+new Date().getTime();callbacks[id]=cb;m.callbackId=id;}"
            + "queue.push(m);frame.src='" + YY_OVERRIDE_SCHEMA + "__QUEUE_MESSAGE__/';}"
            + "var bridge={"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "callHandler:function(n,d,cb){post({handlerName:n,data:d},cb);},"
            + "send:function(d,cb){post({data:d},cb);},"
            + "_fetchQueue:function(){var s=JSON.stringify(queue);queue=[];"
            + "frame.src='" + YY_RETURN_DATA + "'+encodeURIComponent(s);},"
            + "_handleMessageFromNative:function(json){var m=JSON.parse(json);"
            + "if(m.responseId){var cb=callbacks[m.responseId];if(cb){cb(m.responseData);delete callbacks[m.responseId];}return;}"
            + "var reply=m.callbackId?function(d){post({responseId:m.callbackId,responseData:d});}:function(){};"
            + "var h=m.handlerName?handlers[m.handlerName]:bridge._messageHandler;if(h){h(m.data,reply);}}"
            + "};"
            + "window.WebViewJavascriptBridge=bridge;"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');e.bridge=bridge;"
            + "document.dispatchEvent(e);})();";

    private final ProgressWebView webView;
    private WebViewClient delegate;

    public BridgeWebViewClient(ProgressWebView webView) {
        this.webView = webView;
    }

    public void setDelegate(WebViewClient delegate) {
        this.delegate = delegate;
    }

    public WebViewClient getDelegate() {
        return delegate;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null) {
            return false;
        }
        if (url.startsWith(YY_RETURN_DATA)) {
            webView.handlerReturnData(decode(url.substring(YY_RETURN_DATA.length())));
            return true;
        }
        if (url.startsWith(YY_OVERRIDE_SCHEMA)) {
            webView.flushMessageQueue();
            return true;
        }
        if (url.startsWith(COMMAND_SCHEME)) {
            return webView.handleCommand(decode(url));
        }
        if (delegate != null) {
            return delegate.shouldOverrideUrlLoading(view, url);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (delegate != null) {
            delegate.onPageStarted(view, url, favicon);
        } else {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        view.loadUrl(BRIDGE_JS);
        webView.onBridgeReady();
        if (delegate != null) {
            delegate.onPageFinished(view, url);
        } else {
            super.onPageFinished(view, url);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (delegate != null) {
            delegate.onReceivedError(view, errorCode, description, failingUrl);
        } else {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (delegate != null) {
            delegate.onReceivedSslError(view, handler, error);
        } else {
            super.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (delegate != null) {
            return delegate.shouldInterceptRequest(view, request);
        }
        return super.shouldInterceptRequest(view, request);
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
