/*
 * Hosts a web page in a ProgressWebView built in code and lets the page open native course
 * screens. onCreateView creates the view and tags it, and onViewCreated finds it again by that
 * tag. onViewCreated then turns on JavaScript and DOM storage, switches off cache loading,
 * registers a JsBridge under the name myObj and loads the course URL with the account token.
 * onDestroy detaches the WebView and destroys it.
 */
package com.valvotro.ewt360.eroom.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BaseFragment;
import com.valvotro.commom.ui.widget.ProgressWebView;
import com.valvotro.commom.utils.EventTracker;
import com.valvotro.ewt360.eroom.api.WebViewUrls;
import com.valvotro.ewt360.eroom.view.activity.CourseDetailActivity;
import com.valvotro.moses.annotation.AliasName;

@AliasName("eroom_exclusive_course_page")
public class ExclusiveCourseFragment extends BaseFragment {

    private ProgressWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ProgressWebView progressWebView = new ProgressWebView(getActivity());
        // The tag is the only link to onViewCreated, which looks the view up with
        // findViewWithTag("webview"), so changing one string means changing the other.
        progressWebView.setTag("webview");
        return progressWebView;
    }

    @Override
    protected void setPage() {

    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    private void loadCourseUrl() {
        // The address is the svip URL plus "?token=" plus the stored token, so the svip URL must
        // carry no query string of its own.
        webView.loadUrl(WebViewUrls.getSvipUrl().concat("?token=").concat(AccountPrefs.getToken(getActivity())));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        EventTracker.logDetailIntroduction(getActivity());
        webView = (ProgressWebView) view.findViewWithTag("webview");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        //设置不用加载缓存内容
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置可以使用localStorage
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        // Page scripts reach the bridge as myObj, e.g. myObj.openDetail("123", "1"). It is added
        // before loadUrl so that the first page load sees it.
        webView.addJavascriptInterface(new JsBridge(getActivity()), "myObj");
        loadCourseUrl();
    }

    /**
     * 跳转课程详情使用的js方法
     */
    public class JsBridge {
        public Context context;

        public JsBridge(Context context) {
            this.context = context;
        }


        @JavascriptInterface
        public void openDetail(String courseid, String resourceType) {
            // Only resource type "1" opens CourseDetailActivity with the given course id.
            // resourceType must be non-null, because equals is called on it.
            if (resourceType.equals("1")) {
                CourseDetailActivity.start(mContext, courseid);
            } else if (resourceType.equals("2")) {

            } else if (resourceType.equals("3")) {

            }
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The view is removed from its parent before destroy, so the hierarchy no longer holds
            // a destroyed WebView.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.destroy();
        }

        super.onDestroy();
    }
}
