/*
 * A WebView that configures itself when it is built: JavaScript and DOM storage on, no cache, no
 * zoom, long presses swallowed, and a bridge object exposed to page script as "android". Its
 * WebViewClient keeps link navigation inside this view, except for URLs that match one of three
 * fixed captive-portal markers. It also cancels any page load that reports an SSL error. The
 * bridge's single method routes to the teacher detail page with the given teacher id.
 */
package com.valvotro.ewt360.eroom.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvotro.ewt360.core.router.Router;

public class CommonWebView extends WebView {

    public CommonWebView(Context context) {
        super(context);
        WebViewConfigurer configurer = new WebViewConfigurer(this);
        configurer.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 如果是网络劫持的连接，就不拦截
                if (isCaptivePortalUrl(url)) {
                    // Returning false lets the WebView handle these URLs itself instead of sending
                    // them through loadUrl below.
                    return false;
                }
                // Loading the URL in the same view and returning true keeps navigation from going
                // out to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts the load, so a page with any certificate error is not shown.
                handler.cancel();
            }

        });
        configurer.configure(WebSettings.LOAD_NO_CACHE);
    }

    private boolean isCaptivePortalUrl(String url) {
        // These are plain substring checks; a null URL counts as no match.
        return url != null && (
                url.indexOf("https://wlan.ct10000.com/") != -1 ||
                        url.indexOf("ssid=ChinaUnicom") != -1 ||
                        url.indexOf("ssid=CMCC") != -1
        );
    }

    public class JsBridge {
        @JavascriptInterface
        public void gotoTeachDetailPage(String subId, String courseName, String teacherId, String subName) {
            // Only teacherId is passed on, under "tid", the same key the detail fragment reads.
            Router.getInstance().build("/teacher/open_detail").withString("tid", teacherId).navigation();
        }
    }

    /**
     * Collects the clients and then applies every setting in one configure call, so
     * setWebViewClient must come before configure for the client to be installed.
     */
    private class WebViewConfigurer {
        private WebView webView;
        private WebViewClient webViewClient;
        private WebChromeClient chromeClient;

        public WebViewConfigurer(WebView webView) {
            this.webView = webView;
        }

        public void setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
        }

        @SuppressLint("SetJavaScriptEnabled")
        public void configure(int caching) {
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);// 设置滚动条的样式
            webView.getSettings().setCacheMode(caching); // 设置缓存模式
            webView.getSettings().setNeedInitialFocus(false); // 不自动获取焦点
            webView.setFocusableInTouchMode(true); // 支持焦点touch
            webView.getSettings().setSupportZoom(false); // 设置不支持缩放
            webView.getSettings().setSavePassword(false); // 不保存密码
            webView.getSettings().setBuiltInZoomControls(false); // 去掉缩放按钮
            webView.setVerticalScrollBarEnabled(false); // 滚动条
            webView.getSettings().setJavaScriptEnabled(true); // 设置js支持
            webView.getSettings().setDomStorageEnabled(true);// 开启DOM存储支持

            webView.setOnLongClickListener(new OnLongClickListener() {
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so the WebView's default long-press
                    // handling does not run.
                    return true;
                }
            });

            webView.setWebChromeClient(chromeClient);
            webView.setWebViewClient(webViewClient);

            // 设置JS接口
            webView.addJavascriptInterface(new JsBridge(), "android");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On API 21 and later, compatibility mode allows some insecure content on secure
                // pages, as earlier versions did by default.
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        }


    }
}
