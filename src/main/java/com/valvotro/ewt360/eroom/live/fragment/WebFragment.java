/*
 * Shows one web page as a tab of LiveBroadcastDetailsActivity's pager. The tab index and URL go
 * into the arguments Bundle built by newInstance and are read back in initEventAndData, which then
 * loads the URL into the ProgressWebView. Like the list page, it asks the activity to select its
 * tab whenever it becomes visible.
 */
package com.valvotro.ewt360.eroom.live.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.valvotro.commom.ui.widget.ProgressWebView;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.moses.annotation.AliasName;

@AliasName("eroom_web_fragment_page")
public class WebFragment extends BaseLiveBoradcastFragment {
    @BindView(R.id.progress_webview)
    ProgressWebView progress_webview;

    /**
     * num stays 0 until initEventAndData reads the arguments, so a tab report made before then
     * selects tab 0.
     */
    int num;

    String content;

    /**
     * The arguments Bundle survives fragment re-creation, which is why num and content travel in
     * it rather than being set on the fields directly.
     */
    public static WebFragment newInstance(int num, String content) {
        WebFragment webFragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("num", num);
        bundle.putString("content", content);
        webFragment.setArguments(bundle);
        return webFragment;

    }

    @Override
    protected int getPageIndex() {
        return num;
    }

    @Override
    public View getScrollableView() {
        return progress_webview;
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(int errCode, String errMsg) {

    }


    @Override
    protected void initPresenter() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.eroom_web_zhibo_fragment;
    }

    @Override
    protected void initEventAndData() {
        Bundle bundle = getArguments();
        num = bundle.getInt("num");
        content = bundle.getString("content");

        // 拦截长按，不弹出系统菜单
        progress_webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Returning true consumes the long press, so the WebView's own long-press handling
                // does not run.
                return true;
            }
        });

        // content is used as the URL to load.
        progress_webview.loadUrl(content);
        progress_webview.getSettings();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            reportPageToActivity();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            reportPageToActivity();
        }
    }

}
