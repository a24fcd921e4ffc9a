/*
 * Shows a help page in a WebView, taking the URL and title from the intent extras "url" and
 * "title". A bottom bar with feedback and customer-service entries is visible only while the
 * finished page's URL contains the service URL. The back key and the back button both step back
 * through the WebView history before closing the screen. In debug builds the feedback button gets
 * an icon, refreshed on each resume.
 */
package com.valvotro.ewt360.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotro.base.BaseActivity;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.config.DebugConfig;
import com.valvotro.ewt360.protocol.UrlBuilder;
import com.valvotro.ewt360.ui.fragment.AdviceFragment;
import com.valvotro.ewt360.ui.fragment.FeedBackFragment;
import com.valvotro.ewtforum.views.ProgressWebView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Description:　帮助和反馈Activity
 */
@ContentView(R.layout.web_help_activity)
public class HelpFeedBackActivity extends BaseActivity {

    private static final String TAG = HelpFeedBackActivity.class.getSimpleName();
    @ViewInject(R.id.web_help_activity_webview)
    private ProgressWebView webView;
    @ViewInject(R.id.web_help_activity_title)
    private TextView titleView;
    @ViewInject(R.id.web_help_activity_bottom)
    private RelativeLayout bottomLayout;
    @ViewInject(R.id.web_help_activity_feedback)
    private TextView feedbackButton;
    private String title;

    /**
     * JavaScript is enabled, and LOAD_NO_CACHE loads pages from the network instead of the HTTP
     * cache.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView.setTitleView(titleView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(true);
        // Consumes only the back key's ACTION_DOWN, so history navigation happens once per press.
        // Every other key is left to the WebView.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {// 按下
                    if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
                        goBackOrFinish();
                        return true;
                    }
                }
                return false;

            }
        });

        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);

        // Kept in a field because goBackOrFinish writes it back into titleView, the view also
        // handed to the WebView through setTitleView.
        title = getIntent().getStringExtra("title");
        titleView.setText(title);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Recomputed after every page load, so leaving the service pages hides the bar and
                // returning shows it again.
                if (!url.contains(UrlBuilder.getServiceUrl())) {
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
                super.onPageFinished(view, url);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Debug builds show the icon on the right, with negative drawable padding of -40 pulling it
     * toward the text and 40 of right padding. Other builds remove the icon and zero both
     * paddings.
     */
    private void updateFeedbackIcon() {
        if (DebugConfig.isDebug) {
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.person_news_icon_1);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            feedbackButton.setCompoundDrawables(null, null, drawable, null);
            feedbackButton.setCompoundDrawablePadding(-40);
            feedbackButton.setPadding(0, 0, 40, 0);
        } else {
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.person_news_icon_1);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            feedbackButton.setCompoundDrawables(null, null, null, null);
            feedbackButton.setCompoundDrawablePadding(0);
            feedbackButton.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Steps back through web history while there is any, restoring the intent title, and otherwise
     * closes the screen.
     */
    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
            titleView.setText(title);
        } else {
            finish();
        }
    }

    private void openCustomerService() {
        UniversalActivity.openActivity(this,CustomerServiceActivity.class);
    }

    private void openFeedback() {
        // Opens the feedback fragment with AdviceFragment.argKey set to "NO".
        Bundle bundle=new Bundle();
        bundle.putString(AdviceFragment.argKey,"NO");
        UniversalActivity.openFragmentWithArgs(this, getString(R.string.advice), FeedBackFragment.class.getName(),bundle);
    }

    @Event(type = View.OnClickListener.class, value = {R.id.web_help_activity_back,
            R.id.web_help_activity_feedback, R.id.web_help_activity_customer_service})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.web_help_activity_back:
                goBackOrFinish();
                break;
            case R.id.web_help_activity_feedback:
                openFeedback();
                break;
            case R.id.web_help_activity_customer_service:
                openCustomerService();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateFeedbackIcon();
    }

    @Override
    protected void onDestroy() {
        // Stops loading and destroys the WebView before the superclass teardown.
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webView.stopLoading();
        webView.destroy();
        super.onDestroy();
    }
}
