/*
 * WebView that configures itself when built. A WebViewConfigurator stores a WebViewClient and then
 * applies the settings: no-cache loading, JavaScript, DOM storage and a JavaScript bridge named
 * "android". Navigation stays inside this view, carrier WLAN portal URLs load normally, and any
 * page with an SSL error is cancelled. Page scripts can open a teacher detail screen through the
 * bridge.
 */
package com.valvotro.ewt360.ui.view;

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
        WebViewConfigurator configurator = new WebViewConfigurator(this);
        configurator.setViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                if (isPortalUrl(s)) {
                    return false;
                } else {
                    webView.loadUrl(s);
                    return true;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // cancel stops the load of any page whose certificate check fails.
                handler.cancel();
            }
        });
        configurator.applySettings(WebSettings.LOAD_NO_CACHE);
    }

    // 运营商 WLAN 认证页面，交给 WebView 自行加载
    private static final String CHINA_UNICOM = "https://wlan.ct10000.com/";
    private static final String CHINA_UNICOM_PORTAL = "ssid=ChinaUnicom"; //中国联通
    private static final String CHINA_MOBILE_PORTAL = "ssid=CMCC";  //中国移动

    /**
     * Substring test against the three portal markers; a null URL gives false.
     */
    private boolean isPortalUrl(String url) {
        boolean islocalportal = false;
        if (url != null &&
                (url.indexOf(CHINA_UNICOM) != -1 ||
                        url.indexOf(CHINA_UNICOM_PORTAL) != -1 ||
                        url.indexOf(CHINA_MOBILE_PORTAL) != -1)) {
            islocalportal = true;
        }
        return islocalportal;
    }

    private class WebViewConfigurator {

        private WebView webView;
        private WebViewClient webViewClient;
        private WebChromeClient chromeClient;

        public WebViewConfigurator(WebView webView) {
            this.webView = webView;
        }

        public void setViewClient(WebViewClient client) {
            this.webViewClient = client;
        }

        @SuppressLint("SetJavaScriptEnabled")
        public void applySettings(int mode) {
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.getSettings().setCacheMode(mode);
            webView.getSettings().setNeedInitialFocus(false);
            webView.setFocusableInTouchMode(true);
            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setSavePassword(false);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.setVerticalScrollBarEnabled(false);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            // Returning true consumes every long press, so the WebView's own long-press handling
            // does not run.
            webView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });
            webView.setWebChromeClient(chromeClient);
            webView.setWebViewClient(webViewClient);
            webView.addJavascriptInterface(new TeacherJsInterface(), "android");
            // setMixedContentMode exists from API 21, hence the version check; compatibility mode
            // lets some insecure subresources load on secure pages.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        }
    }

    public class TeacherJsInterface {

        /**
         * Callable from page scripts as android.gotoTeachDetailPage. Only tid is forwarded, as a
         * string extra on the route /teacher/open_detail; the other arguments are not used.
         */
        @JavascriptInterface
        public void gotoTeachDetailPage(String id, String name, String tid, String drawURL) {

            Router.getInstance().build("/teacher/open_detail")
                    .withString("tid", tid)
                    .navigation();
        }
    }
}
