/*
 * Shows the help and feedback screen: a WebView loads the FAQ page with the account token appended
 * to its URL. A bottom bar with feedback and customer-service buttons is visible only while a page
 * whose URL contains the FAQ address is shown. The hardware back key and the header back button
 * share goBackOrFinish, which steps back through the WebView history before closing the screen.
 * The feedback button's icon is refreshed on every resume from a global network flag.
 * initEventAndData sets up the WebView.
 */
package com.valvotro.ewt360.personalcenter.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.config.NetworkInfo2;
import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.commom.ui.widget.ProgressWebView;
import com.valvotro.ewt360.personalcenter.R;
import com.valvotro.ewt360.personalcenter.view.fragment.AdviceFragment;
import com.valvotro.ewt360.personalcenter.view.fragment.FeedBackFragment;
import com.valvotro.moses.annotation.AliasName;

@AliasName("person_center_help_feed_back_page")
@Route(path = "/personalcenter/help_feed_back")
public class HelpFeedBackActivity extends BasePresenterActivity {

    @BindView(R.id.web_help_activity_webview)
    public ProgressWebView mContentWebView;
    @BindView(R.id.web_help_activity_title)
    public TextView title;
    @BindView(R.id.web_help_activity_bottom)
    public RelativeLayout bottomLayout;
    @BindView(R.id.web_help_activity_feedback)
    public TextView feedBackBtn;
    /**
     * Header text shown when the page is first set up and restored after each step back in
     * history.
     */
    private String defaultTitle = "帮助与反馈";

    public static void start(Context context) {
        context.startActivity(new Intent(context, HelpFeedBackActivity.class));
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {

        mContentWebView.setTitleView(title);
        WebSettings webSettings = mContentWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Pages are fetched from the network rather than from the cache, while file caching stays
        // enabled.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不从缓存中加载
        webSettings.setAppCacheEnabled(true);//可以缓存文件

        /**
         * 使用安卓的返回键控制底下的webview
         */
        mContentWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of the back key is consumed. Every other key, and the back
                // key-up, returns false and goes on to default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
                        goBackOrFinish();
                        return true;
                    }
                }
                return false;
            }
        });


        // The account token is concatenated directly onto the FAQ address with no separator added.
        mContentWebView.loadUrl(ApiUrls.faqUrl() + AccountPrefs.getToken(this));


        title.setText(defaultTitle);
        mContentWebView.setWebViewClient(new ProgressWebView.ProgressWebClient() {
            @Override
            public boolean handleUrlLoading(final WebView view, final String url) {
                // Every link is loaded in this same WebView, and returning true marks the
                // navigation as handled here.
                view.loadUrl(url);
                return true;
            }

            // 只在帮助页面显示底部按钮栏
            @Override
            public boolean onPageLoaded(final WebView view, final String url) {
                // This is a substring test: the FAQ address with its token, or any URL containing
                // it, keeps the bar visible, and any other page hides it.
                if (!url.contains(ApiUrls.faqUrl())){
                    bottomLayout.setVisibility(View.GONE);
                }else{
                    bottomLayout.setVisibility(View.VISIBLE);
                }
                return super.onPageLoaded(view, url);
            }


        });


    }


    /**
     * 更新反馈意见按钮的图标
     */
    private void updateFeedBackIcon() {
        // Online, the icon is drawn right of the text. The drawable padding of -40 pulls it 40
        // pixels toward the text, and the right padding of 40 makes room for it on the button's
        // edge.
        if (NetworkInfo2.hasNetwork) {

            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.person_news_icon_1);//获得Drawable对象
            // setCompoundDrawables uses the drawable's bounds, so the bounds are set to its
            // intrinsic size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());//设置边界
            feedBackBtn.setCompoundDrawables(null, null, drawable, null);//画在右边
            feedBackBtn.setCompoundDrawablePadding(-40);//设置图片文字之间边距
            feedBackBtn.setPadding(0, 0, 40, 0);
        } else {
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.person_news_icon_1);//获得Drawable对象
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());//设置边界
            // Offline, the icon, its gap and the extra right padding are all cleared.
            feedBackBtn.setCompoundDrawables(null, null, null, null);//不显示图标
            feedBackBtn.setCompoundDrawablePadding(0);//设置图片文字之间边距
            feedBackBtn.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The icon is re-checked on every resume, so a network change made while away is
        // reflected.
        updateFeedBackIcon();
    }

    @OnClick({R.id.web_help_activity_back, R.id.web_help_activity_feedback, R.id.web_help_activity_customer_service})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.web_help_activity_back:
                goBackOrFinish();
                break;
            case R.id.web_help_activity_feedback:
                openFeedBack();
                break;
            case R.id.web_help_activity_customer_service:
                openCustomerService();
                break;
        }
    }

    /**
     * 网页后退，无法后退时关闭页面
     */
    private void goBackOrFinish() {
        // After going back, the header reverts to the default text. With no history left, the
        // screen closes.
        if (mContentWebView.canGoBack()) {
            mContentWebView.goBack();
            title.setText(defaultTitle);
        } else {
            finish();
        }
    }

    /**
     * 打开在线客服
     */
    private void openCustomerService() {
        Intent actCS = new Intent(this, CustomerServiceActivity.class);
        startActivity(actCS);

    }


    /**
     * 打开反馈界面
     */
    private void openFeedBack() {
        Bundle args = new Bundle();
        // The feedback page opens in UniversalActivity with "NO" under the advice fragment's red
        // tag key.
        args.putString(AdviceFragment.redTagKey, "NO");
        UniversalActivity.startWithBundle(this, getString(R.string.advice), FeedBackFragment.class.getName(), args);
    }


    @Override
    protected void onDestroy() {
        mContentWebView.getSettings().setBuiltInZoomControls(true);
        if (mContentWebView != null) {
            // The WebView is removed from its parent before destroy, so the layout no longer holds
            // it.
            ViewParent parent = mContentWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mContentWebView);
            }
            mContentWebView.destroy();
        }
        super.onDestroy();
    }


    @Override
    protected int getLayout() {
        return R.layout.personalcenter_web_help_activity;
    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void showError(int err, String msg) {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initEventAndData() {
        // WebView setup is the only initialization done here; initPresenter creates nothing.
        initWebView();
    }

}
