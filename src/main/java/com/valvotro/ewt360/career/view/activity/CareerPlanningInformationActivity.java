/*
 * Shows a news detail page in a bridged WebView and lets the page send commands to the app through
 * the "jsHandler" bridge handler. initEventAndData finds the header views and installs the bridge
 * client and the handler. It then rebuilds webUrl from the account token and the intent's article
 * id and loads it. The handler compares the current page's host with webUrl's host before it
 * parses a command. Commands without a method are navigated to, while method commands are executed
 * and their result is sent back to the page. Back and close both finish the activity, and
 * onDestroy detaches and destroys the WebView.
 */
package com.valvotro.ewt360.career.view.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.jsbridge.BridgeHandler;
import com.valvotro.commom.jsbridge.BridgeWebViewClient;
import com.valvotro.commom.jsbridge.ResponseCallback;
import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.commom.ui.widget.ProgressWebView;
import com.valvotro.dataembed.EventFacade;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.core.router.Command;
import com.valvotro.ewt360.core.router.CommandParser;
import com.valvotro.ewt360.core.router.ExecuteResult;
import com.valvotro.ewt360.core.router.ResultCallback;
import com.valvotro.ewt360.core.router.Router;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生涯资讯模块详情
 */
@Route(path = "/career_plann/open_career_information_detail")
public class CareerPlanningInformationActivity extends BasePresenterActivity implements View.OnClickListener {

    /**
     * The page has to call into the app under this handler name.
     */
    private static final String ACTION = "jsHandler";

    protected TextView backTitleTv;
    public TextView titleTv;
    private TextView closeTv;
    protected ProgressWebView webView;
    /**
     * Set from the "gobackClose" extra, which defaults to false.
     */
    private boolean closeOnGoBack;
    /**
     * The title, id and url fields are injected from intent extras. webUrl is replaced later in
     * initEventAndData, and pageTitle decides whether the WebView supplies the title.
     */
    @Autowired(name = "title")
    public String pageTitle;
    @Autowired(name = "id")
    public int articleId;
    @Autowired(name = "url")
    public String webUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.career_web_content;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initEventAndData() {
        backTitleTv = (TextView) this.findViewById(R.id.back_title);
        backTitleTv.setOnClickListener(this);
        titleTv = (TextView) this.findViewById(R.id.title);
        closeTv = (TextView) this.findViewById(R.id.close);
        closeTv.setOnClickListener(this);
        webView = (ProgressWebView) this.findViewById(R.id.career_webview);
        webView.setBridgeWebViewClient(new BridgeWebViewClient(webView));

        // commands from the page: plain routes are opened, method calls are executed and answered
        webView.registerHandler(ACTION, new BridgeHandler() {
            @Override
            public void handle(String data, ResponseCallback jsCallback) {
                // The WebView's url is read when each call arrives, so a page reached by a
                // redirect or link is checked by its own host.
                String pageUrl = webView.getUrl();
                // webUrl is assigned below, before the page loads, so the comparison uses the news
                // detail url's host. A null page url or a different host is answered with code -1,
                // and no command runs.
                if (pageUrl == null || !TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(webUrl).getHost())) {
                    ExecuteResult<String> result = new ExecuteResult<String>("page not allowed, url=" + pageUrl, -1);
                    jsCallback.onResult(result.toJson());
                    return;
                }
                Command parseUrl = CommandParser.parse(data);
                // A string the parser cannot read is answered with code -1, and the raw data is
                // echoed back in the message.
                if (parseUrl == null) {
                    ExecuteResult<String> result = new ExecuteResult<String>("url error ,please check url! url=" + data, -1);
                    jsCallback.onResult(result.toJson());
                    return;
                }
                // A command without a method is only navigated to, and the page gets no reply in
                // this branch.
                if (TextUtils.isEmpty(parseUrl.method)) {
                    Router.getInstance().build(Uri.parse(data)).navigation();
                } else {
                    // The execution result is turned into JSON and passed to the page's callback.
                    Router.getInstance().execute(data, new ResultCallback() {
                        @Override
                        public void onResult(ExecuteResult result) {
                            jsCallback.onResult(result.toJson());
                        }
                    });
                }
            }
        });

        closeOnGoBack = getIntent().getBooleanExtra("gobackClose", false);
        // A missing "id" extra gives 0, and a url is still built from it.
        int aid = getIntent().getIntExtra("id", 0);
        // the detail url is always rebuilt from the article id
        webUrl = ApiUrls.newsDetailUrl(AccountPrefs.getToken(CareerPlanningInformationActivity.this), aid + "");
        webView.loadUrl(webUrl);

        titleTv.setText(pageTitle);
        if (TextUtils.isEmpty(pageTitle)) {
            // When no title was passed, titleTv is handed to the WebView so that it can fill in
            // the title itself.
            webView.setTitleView(titleTv);
        }
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(int code, String msg) {

    }

    @Override
    public void onClick(View v) {
        // Both header buttons finish the activity; neither one navigates back inside the WebView.
        switch (v.getId()) {
            case R.id.back_title:
                this.closeActivity();
                break;
            case R.id.close:
                this.closeActivity();
                break;
        }
    }

    private void closeActivity() {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is removed from its parent before destroy, so no view tree still holds
            // it when it is torn down.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.destroy();
        }
        // The WebView is cleaned up before super.onDestroy runs.
        super.onDestroy();
    }

    @Override
    public JSONObject extres() {
        // Extra event fields: the loaded url and the "msg_id" super data, which defaults to an
        // empty string.
        JSONObject params = new JSONObject();
        try {
            params.put("web_url", webUrl);
            params.put("message_id", EventFacade.getSuperData("msg_id", ""));
        } catch (JSONException e) {
            // A JSON error is logged, and the partly filled object is still returned.
            Logger.e(e);
        }
        return params;
    }
}
