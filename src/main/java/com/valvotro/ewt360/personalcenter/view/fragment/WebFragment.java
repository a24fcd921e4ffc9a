/*
 * Shows a progress web view that loads the address passed in the "URL" argument. onCreateView
 * builds a new view each time, destroying any earlier one first. onDestroy detaches the view from
 * its parent before destroying it.
 */
package com.valvotro.ewt360.personalcenter.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.valvotro.commom.base.BaseFragment;
import com.valvotro.commom.ui.widget.ProgressWebView;
import com.valvotro.moses.annotation.AliasName;

@AliasName("person_center_web_fragment_page")
public class WebFragment extends BaseFragment {
    private ProgressWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the view is recreated, the old web view is destroyed before it is replaced.
        if (webView != null) {
            webView.destroy();
        }
        webView = new ProgressWebView(getActivity());
        // The tag lets onViewCreated find the web view in the view it was handed.
        webView.setTag("webview");
        return webView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments nothing is loaded and the page stays blank.
        if (bundle != null){
            String url = bundle.getString("URL");
            ProgressWebView wv = (ProgressWebView)view.findViewWithTag("webview");
            wv.loadUrl(url);
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null){
            // The web view is removed from its parent before destroy is called on it.
            ViewParent parent = webView.getParent();
            if (parent!=null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.destroy();
        }
        super.onDestroy();
    }
}
