/*
 * Shows a psychology test or article page in a ProgressWebView and ties that page to the app's
 * routing, analytics and event bus. initEventAndData calls initPlayButton, then loadContent, which
 * picks or builds the URL and title, then initWebView, which registers the JS bridge, the back-key
 * listener and the "myObj" interface. Praise and comment-count events only set pending fields. The
 * first onResume after an onStop pushes them into the page as javascript: calls. Lifecycle
 * callbacks also call the page's MSTAnalytics sleep, awake and destroy. Every back path, whether
 * the key, the web view key listener or the title bar button, goes through handleBack and then
 * confirmExit.
 */
package com.valvotro.ewt360.fm.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.jsbridge.BridgeHandler;
import com.valvotro.commom.jsbridge.BridgeWebViewClient;
import com.valvotro.commom.jsbridge.ResponseCallback;
import com.valvotro.commom.tslog.CLogManager;
import com.valvotro.commom.ui.dialog.PromptDialog;
import com.valvotro.commom.ui.widget.ProgressWebView;
import com.valvotro.commom.utils.AppInfoUtils;
import com.valvotro.ewt360.core.router.Command;
import com.valvotro.ewt360.core.router.CommandParser;
import com.valvotro.ewt360.core.router.ExecuteResult;
import com.valvotro.ewt360.core.router.ResultCallback;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.api.XinliUrls;
import com.valvotro.ewt360.fm.model.CommentNumEntity;
import com.valvotro.moses.Moses;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

@AliasName("fm_web_content_page")
@Route(path = "/psychology/open_detail")
public class FMWebContentActivity extends FmBaseForTestActivity {

    @BindView(R.id.webview) ProgressWebView mContentWebView;
    @BindView(R.id.title) public TextView title;

    /**
     * Either the routed URL or the URL built in loadContent. Its host is also the reference host
     * checked in the jsHandler bridge, and extres reports it as web_url.
     */
    @Autowired(name = "url") public String webUrl;
    @Autowired(name = "title") public String pageTitle;
    @Autowired(name = "id") int contentId;
    @Autowired(name = "type") int contentType;

    /**
     * Set in onStop and cleared in onResume, so pending praise and comment updates reach the page
     * only on a resume that follows a stop.
     */
    boolean hasPendingJsUpdate = false;
    int commentId;
    int commentNum;
    int praiseId;
    /**
     * Set by onZan and cleared once onResume has sent the addzan call for praiseId.
     */
    boolean hasPendingPraise;


    /**
     * Passes no "url" extra, so loadContent always builds the URL from type and id for activities
     * started here.
     */
    public static void start(Context context, int type, int id) {
        Intent intent = new Intent(context, FMWebContentActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("gobackClose", true);
        context.startActivity(intent);
    }

    /**
     * Re-reads id and type from the intent with a default of 0, which replaces any injected value.
     * For type 1 and id 42 the URL becomes getTestUrl() + "?token=<token>&id=42". Any other type
     * builds an article URL and also appends "&version=" with the app version code.
     */
    protected void loadContent() {
        contentId = getIntent().getIntExtra("id", 0);
        contentType = getIntent().getIntExtra("type", 0);
        if (!TextUtils.isEmpty(webUrl)) {
            // 使用路由传入的 url 和标题
        } else if (contentType == 1) {
            webUrl = XinliUrls.getTestUrl()
                    .concat("?token=")
                    .concat(AccountPrefs.getToken(this))
                    .concat("&id=")
                    .concat(contentId + "");
            pageTitle = "心理测试";
        } else {
            webUrl = XinliUrls.getArticleUrl()
                    .concat("?token=")
                    .concat(AccountPrefs.getToken(this))
                    .concat("&id=")
                    .concat(contentId + "")
                    .concat("&version=")
                    .concat(AppInfoUtils.getVersionCode(MstApplication.getInstance()) + "");
            pageTitle = "文章详情";
        }
        mContentWebView.loadUrl(webUrl);
        title.setText(pageTitle);
        // pageTitle is set in both building branches, so it can be empty only on the routed-URL
        // path when no title came in. In that case the title view is handed to the web view.
        if (TextUtils.isEmpty(pageTitle)) {
            mContentWebView.setTitleView(title);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The praise and comment flags are checked only inside this block, so events received
        // without an onStop first wait for a later stop and resume.
        if (hasPendingJsUpdate) {
            if (hasPendingPraise) {
                // For example, praiseId 7 gives "javascript:addzan(7)".
                String praise = String.format("javascript:addzan(%s)", praiseId);
                mContentWebView.loadUrl(praise);
                hasPendingPraise = false;
            }
            if (hasPendingComment) {
                // For example, commentId 5 with commentNum 12 gives "javascript:addpl(5,12)".
                String numComment = String.format("javascript:addpl(%s,%s)", commentId, commentNum);
                mContentWebView.loadUrl(numComment);
                hasPendingComment = false;
            }
            hasPendingJsUpdate = false;
        }

        CLogManager.getInstance(this).setCurrentPage(getPageInfo());
        // pauseCount is 0 on the first resume, so the awake call is made only after at least one
        // onPause.
        if (pauseCount > 0) { //唤醒
            mContentWebView.loadUrl("javascript:MSTAnalytics.awake()");
        }

        mContentWebView.onResume();
    }

    /**
     * Only records the praised id. The page is told in onResume, as described for
     * hasPendingJsUpdate.
     */
    @Subscriber(tag = "FM_OR_NEWSPAPER_PRAISE")
    public void onZan(CommentNumEntity commentNumEntity) {
        praiseId = commentNumEntity.id;
        hasPendingPraise = true;
    }

    boolean hasPendingComment;

    @Subscriber(tag = "CHANGE_COMMENT_NUM")
    public void onComment(CommentNumEntity commentNumEntity) {
        commentNum = commentNumEntity.num;
        commentId = commentNumEntity.id;
        hasPendingComment = true;
    }


    /**
     * Reports the end of the H5 page using the URL currently shown before the stop proceeds, then
     * arms the pending-update flush for the next onResume.
     */
    @Override protected void onStop() {
        Moses.onH5PageEnd(mContentWebView.getUrl());
        super.onStop();
        hasPendingJsUpdate = true;
    }

    private int pauseCount = 0;

    /**
     * The count is read by onResume to decide whether to send the awake call. The sleep call goes
     * to the page before super.onPause.
     */
    @Override protected void onPause() {
        pauseCount++;
        // 休眠
        mContentWebView.loadUrl("javascript:MSTAnalytics.sleep()");

        super.onPause();
    }

    @Override public void showLoading(String msg) {

    }

    @Override public void showError(int code, String msg) {

    }

    @Override protected int getLayout() {
        return R.layout.fm_web_content;
    }

    @Override protected void initPresenter() {
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Turns on JavaScript and DOM storage but loads with LOAD_NO_CACHE, so page content is
        // fetched again rather than served from the HTTP cache.
        WebSettings settings = mContentWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);

        mContentWebView.setBridgeWebViewClient(new BridgeWebViewClient(mContentWebView));
        // Each bridge message first passes a host check: the page currently shown must have the
        // same host as webUrl, otherwise the callback gets an ExecuteResult with code -1. A null
        // page URL is rejected the same way.
        mContentWebView.registerHandler("jsHandler", new BridgeHandler() {
            @Override public void handle(String data, final ResponseCallback callback) {
                Logger.i("route" + data);
                String pageUrl = mContentWebView.getUrl();
                if (pageUrl == null || !TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(webUrl).getHost())) {
                    callback.onResult(new ExecuteResult<String>("page not allowed, url=" + pageUrl, -1).toJson());
                    return;
                }
                // Unparseable data returns a -1 result. A command without a method is treated as
                // plain navigation to the data URI. A command with a method is executed, and its
                // result is passed back to the page as JSON.
                Command command = CommandParser.parse(data);
                if (command == null) {
                    callback.onResult(new ExecuteResult<String>("url error ,please check url! url=" + data, -1).toJson());
                    return;
                } else if (TextUtils.isEmpty(command.method)) {
                    // In this branch the callback is not invoked, so the page gets no reply for
                    // navigation-only commands.
                    Router.getInstance().build(Uri.parse(data)).navigation();
                } else {
                    Router.getInstance().execute(data, new ResultCallback() {

                        @Override public void onResult(ExecuteResult result) {
                            callback.onResult(result.toJson());
                        }
                    });
                }

            }
        });
        // Consumes only the back-key ACTION_DOWN. Other keys return false so the web view handles
        // them normally.
        mContentWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    handleBack();
                    return true;
                }
                return false;
            }
        });

        mContentWebView.addJavascriptInterface(new WebAppInterface(this), "myObj");
    }

    public class WebAppInterface {
        public Context context;

        /**
         * Instantiate the interface and set the context
         */
        public WebAppInterface(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void startModuleDetail(String plateId, String pageViewCode, String pageName) {
            // plateId must be a decimal integer string. Integer.parseInt throws
            // NumberFormatException otherwise, and in that case no navigation happens.
            Router.getInstance().build("/forum/open_forum_plate").withInt("id", Integer.parseInt(plateId)).navigation();
        }

        @JavascriptInterface
        public void gotoFMDetailComment(int commentId, int actualId, int commentStatus) {
            // A commentStatus of 0 passes 1 to FMCommentDetailActivity.start, and a status of 1
            // passes 0. Any other status opens nothing.
            if (commentStatus == 0) {
                FMCommentDetailActivity.start(FMWebContentActivity.this, actualId + "", commentId + "", 1, 2);
            } else if (commentStatus == 1) {
                FMCommentDetailActivity.start(FMWebContentActivity.this, actualId + "", commentId + "", 0, 2);
            }
        }

        @JavascriptInterface
        public String getAppBaseInfo() {
            JSONObject jsonObject = new JSONObject();
            String string = "";
            int appVersion = AppInfoUtils.getVersionCode(MstApplication.getInstance());
            try {
                jsonObject.put("AppVersion", String.valueOf(appVersion));
                string = jsonObject.toString();
                return string;
            } catch (JSONException e) {
                Logger.e(e);
            }
            return string;
        }
    }


    @Override protected void onDestroy() {
        // The page gets its destroy analytics call first. The web view is then removed from its
        // parent and destroyed before super.onDestroy runs.
        mContentWebView.loadUrl("javascript:MSTAnalytics.destroy()");
        mContentWebView.getSettings().setBuiltInZoomControls(true);
        if (mContentWebView != null) {
            ViewParent parent = mContentWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mContentWebView);
            }
            mContentWebView.destroy();

        }
        super.onDestroy();
    }


    /**
     * loadContent needs the bound web view and title. initWebView runs after loadContent has
     * already issued loadUrl.
     */
    @Override protected void initEventAndData() {
        initPlayButton();
        loadContent();
        initWebView();
    }


    protected void handleBack() {
        confirmExit();
    }

    /**
     * Asks for confirmation only when the title text equals the test title that loadContent sets
     * for type 1. The right button dismisses the dialog and finishes, the left button only
     * dismisses, and every other page finishes at once.
     */
    private void confirmExit() {
        if (title.getText().toString().equals("心理测试")) {
            exitDialog = new PromptDialog(this, "你确定要退出测试吗？",
                    new PromptDialog.ButtonClickListener() {
                        @Override public void onRightClick() {
                            exitDialog.dismiss();
                            finish();
                        }

                        @Override public void onLeftClick() {
                            exitDialog.dismiss();
                        }
                    });
            exitDialog.show();

        } else {
            finish();
        }
    }

    /**
     * Kept as a field so the dialog's button listener can dismiss the same instance it belongs to.
     */
    PromptDialog exitDialog;

    /**
     * The back key is fully handled by handleBack. false is returned without calling super, so the
     * default back behaviour does not run from here.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.back_title) public void onClick(View view) {
        handleBack();
    }

    /**
     * Adds the current webUrl under "web_url". A JSONException is printed, and the object is
     * returned without that key.
     */
    @Override public JSONObject extres() {
        JSONObject extres = new JSONObject();
        try {
            extres.put("web_url", webUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extres;
    }
}
