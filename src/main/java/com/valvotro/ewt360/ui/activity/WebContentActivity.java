/*
 * Shows a web page in a ProgressWebView and is opened through the route "/web/open_webview" with
 * "url" and "title" extras. loadContent adds the login token for the app's own hosts before
 * loading the page. Page scripts reach native code in two ways: the bridge handler "jsHandler"
 * parses a command and runs it through Router, replying with a JSON result, and the "myObj"
 * interface opens native screens or closes the page. Lifecycle methods tell the page's
 * MSTAnalytics script about sleep, awake and destroy, and back navigation walks the web history
 * before the activity finishes.
 */
package com.valvotro.ewt360.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BaseActivity;
import com.valvotro.commom.jsbridge.BridgeHandler;
import com.valvotro.commom.jsbridge.BridgeWebViewClient;
import com.valvotro.commom.jsbridge.ResponseCallback;
import com.valvotro.commom.tslog.CLogManager;
import com.valvotro.commom.ui.widget.ProgressWebView;
import com.valvotro.commom.utils.AppInfoUtils;
import com.valvotro.dataembed.EventFacade;
import com.valvotro.ewt360.EwtApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.career.view.activity.PanoramicMapShowActivity;
import com.valvotro.ewt360.core.router.Command;
import com.valvotro.ewt360.core.router.CommandParser;
import com.valvotro.ewt360.core.router.ExecuteResult;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.core.router.ResultCallback;
import com.valvotro.ewt360.fm.view.activity.FMCommentDetailActivity;
import com.valvotro.ewt360.forum.ForumNavigator;
import com.valvotro.moses.Moses;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/web/open_webview")
public class WebContentActivity extends BaseActivity implements View.OnClickListener {
    @Autowired(name = "url")
    public String url;
    /**
     * Counts the pauses so far; onResume uses it to tell a first show from a return.
     */
    private int pauseCount = 0;
    @Autowired(name = "title")
    public String title;
    public TextView titleView;
    /**
     * Set from the "gobackClose" extra. When true, back always closes the page instead of stepping
     * through web history.
     */
    private boolean goBackClose;

    protected TextView backTitleView;
    private TextView closeView;
    protected ProgressWebView webView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fm_web_content);
        initViews();
        loadContent();
    }

    /**
     * Reads url and title straight from the Intent, overwriting any injected values. An empty url
     * loads nothing, but the title is still set up.
     */
    protected void loadContent() {
        this.url = getIntent().getStringExtra("url");
        this.title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(this.url)) {
            String token = AccountPrefs.getToken(this);
            String host = Uri.parse(this.url).getHost();
            // Append the login token to the app's own pages (edu.example, edu-portal.example and their subdomains) unless the URL already carries one.
            if (!this.url.contains("token") && !TextUtils.isEmpty(token) && host != null && host.matches("(.*\\.)?(edu|edu-portal)\\.example")) {
                if (this.url.indexOf("?") > 0) {
                    this.url = this.url.concat("&token=").concat(token);
                } else {
                    this.url = this.url.concat("?token=").concat(token);
                }
            }
            this.webView.loadUrl(this.url);
        }
        // With no title extra, the web view is given titleView to fill itself.
        if (TextUtils.isEmpty(this.title)) {
            this.webView.setTitleView(this.titleView);
        } else {
            this.titleView.setText(this.title);
        }
    }

    /**
     * Must run before loadContent, because loadContent uses webView and titleView set up here.
     */
    @SuppressLint({"SetJavaScriptEnabled"})
    private void initViews() {
        this.backTitleView = (TextView) findViewById(R.id.back_title);
        this.backTitleView.setOnClickListener(this);
        this.titleView = (TextView) findViewById(R.id.title);
        this.closeView = (TextView) findViewById(R.id.close);
        this.closeView.setOnClickListener(this);
        this.webView = (ProgressWebView) findViewById(R.id.webview);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Pages are always fetched without the HTTP cache, while the app cache and DOM storage
        // stay enabled for scripts.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        this.webView.setBridgeWebViewClient(new BridgeWebViewClient(this.webView));
        this.webView.registerHandler("jsHandler", new BridgeHandler() {
            @Override
            public void handle(String str, final ResponseCallback responseCallback) {
                Logger.i("route" + str);
                String pageUrl = webView.getUrl();
                // Commands are only accepted while the current page's host equals the host of url.
                // A page the user navigated to on another host gets an error result with code -1
                // instead.
                if (pageUrl == null || !TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(url).getHost())) {
                    responseCallback.onResult(new ExecuteResult<>("page not allowed, url=" + pageUrl, -1).toJson());
                    return;
                }
                Command parse = CommandParser.parse(str);
                if (parse == null) {
                    responseCallback.onResult(new ExecuteResult<>("url error ,please check url! url=" + str, -1).toJson());
                } else if (TextUtils.isEmpty(parse.method)) {
                    Router.getInstance().build(Uri.parse(str)).navigation();
                } else {
                    // For a command with a method, Router executes it asynchronously and the
                    // ExecuteResult is returned to the page as JSON.
                    Router.getInstance().execute(str, new ResultCallback() {
                        @Override
                        public void onResult(ExecuteResult executeResult) {
                            responseCallback.onResult(executeResult.toJson());
                        }
                    });
                }
            }
        });
        this.goBackClose = getIntent().getBooleanExtra("gobackClose", false);
        this.webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only the key-down of BACK is consumed. Every other key and action goes to the
                // web view.
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN || i != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                WebContentActivity.this.goBack();
                return true;
            }
        });
        // Page scripts call the methods of WebJsInterface marked @JavascriptInterface through the
        // global name "myObj".
        this.webView.addJavascriptInterface(new WebJsInterface(this), "myObj");
    }

    @Override
    protected void onResume() {
        CLogManager.getInstance(this).setCurrentPage(getPageInfo());
        // Skipped on the first resume, so awake is only sent after a matching sleep from onPause.
        if (this.pauseCount > 0) {
            this.webView.loadUrl("javascript:MSTAnalytics.awake()");
        }
        this.webView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Incremented before sleep is sent, so the next onResume sees a count above zero.
        this.pauseCount++;
        this.webView.loadUrl("javascript:MSTAnalytics.sleep()");
        super.onPause();
    }

    /**
     * Each method maps a call from page script to a native screen through Router, ForumNavigator
     * or an activity's start method.
     */
    public class WebJsInterface {
        public Context mContxt;

        public WebJsInterface(Context context) {
            this.mContxt = context;
        }

        @JavascriptInterface
        public void openDetail(String id, String type) {
            // Only the type codes "1" to "7" open something; any other value is ignored. For types
            // "2" and "4" the id must be numeric, or parsing throws NumberFormatException.
            if (type.equals("1")) {
                Router.getInstance().build("/course/open_detail").withString("id", id).navigation();
            } else if (type.equals("2")) {
                ForumNavigator.getInstance(WebContentActivity.this).openPostDetail(1, "", Integer.parseInt(id), "", "", 0, 0, false);
            } else if (type.equals("3")) {
                Router.getInstance().build("/fm/open_detail").withString("id", id).navigation();
            } else if (type.equals("4")) {
                Router.getInstance().build("/live/open_detail").withInt("id", Integer.valueOf(id)).navigation();
            } else if (type.equals("5")) {
                Router.getInstance().build("/psychology/open_content_list").withInt("type", 1).navigation();
            } else if (type.equals("6")) {
                Router.getInstance().build("/psychology/open_content_list").withInt("type", 2).navigation();
            } else if (type.equals("7")) {
                Router.getInstance().build("/fm/open_list").withInt("tpid", 1).withString("tpname", "心晴FM").navigation();
            }
        }

        @JavascriptInterface
        public void open3DMaps(String keyword, String city) {
            PanoramicMapShowActivity.start(WebContentActivity.this, city, keyword);
        }

        @JavascriptInterface
        public void startModuleDetail(String plateId, String pageViewCode, String pageName) {
            Router.getInstance().build("/forum/open_forum_plate").withInt("id", Integer.parseInt(plateId)).navigation();
        }

        @JavascriptInterface
        public void closeThisPage(String str) {
            // Any argument other than "99" leaves the page open.
            if (str.equals("99")) {
                WebContentActivity.this.closePage();
            }
        }

        @JavascriptInterface
        public void gotoFMDetailComment(int commentId, int actualId, int commentStatus) {
            // commentStatus 0 passes 1 as the third start argument, and status 1 passes 0. Any
            // other status opens nothing.
            if (commentStatus == 0) {
                FMCommentDetailActivity.start(WebContentActivity.this, "" + actualId, "" + commentId, 1, 2);
            } else if (commentStatus == 1) {
                FMCommentDetailActivity.start(WebContentActivity.this, "" + actualId, "" + commentId, 0, 2);
            }
        }

        @JavascriptInterface
        public String getAppBaseInfo() {
            String str;
            int versionCode = AppInfoUtils.getVersionCode(EwtApplication.getInstance2());
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("AppVersion", String.valueOf(versionCode));
                str = jSONObject.toString();
            } catch (JSONException e) {
                Logger.e(e);
                str = "";
            }
            return str;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_title:
                goBack();
                return;
            case R.id.close:
                closePage();
                return;
            default:
                return;
        }
    }

    protected void goBack() {
        // With history available and goBackClose off, back steps one page back. It also shows the
        // close button and caps the title width at 5 ems; otherwise the page is finished.
        if (!this.goBackClose && this.webView.canGoBack()) {
            this.webView.goBack();
            this.closeView.setVisibility(View.VISIBLE);
            this.titleView.setMaxEms(5);
            return;
        }
        closePage();
    }

    private void closePage() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // destroy must be sent to the page script before the view is detached and destroyed below.
        this.webView.loadUrl("javascript:MSTAnalytics.destroy()");
        this.webView.getSettings().setBuiltInZoomControls(true);
        if (this.webView != null) {
            ViewParent parent = this.webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(this.webView);
            }
            this.webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public JSONObject extres() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("web_url", this.url);
            jSONObject.put("message_id", EventFacade.getSuperData("msg_id", ""));
        } catch (JSONException e) {
            Logger.e(e);
        }
        return jSONObject;
    }

    @Override
    protected void onStop() {
        // Reports the URL the web view currently shows, which can differ from url after in-page
        // navigation.
        Moses.onH5PageEnd(this.webView.getUrl());
        super.onStop();
    }
}
