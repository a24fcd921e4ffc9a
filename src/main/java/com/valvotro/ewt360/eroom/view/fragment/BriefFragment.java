/*
 * Shows a teacher description page in a web view. onCreateView builds a CommonWebView and tags it,
 * onViewCreated logs an analytics event and finds the view again by that tag, and every onResume
 * rebuilds the URL from the fragment arguments and loads it. Because of this, the page reloads
 * each time the fragment resumes.
 */
package com.valvotro.ewt360.eroom.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BaseFragment;
import com.valvotro.commom.download.model.CourseItemEntity;
import com.valvotro.commom.utils.EventTracker;
import com.valvotro.ewt360.eroom.api.WebViewUrls;
import com.valvotro.ewt360.eroom.widget.CommonWebView;
import com.valvotro.moses.annotation.AliasName;

@AliasName("eroom_brief_page")
public class BriefFragment extends BaseFragment {


    /**
     * Assigned in onViewCreated. The load in onResume is skipped while this is still null.
     */
    private CommonWebView webView;
    private String itemId;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        CommonWebView mWebView = new CommonWebView(getActivity());

        // The tag is how onViewCreated finds this view again, since the view is created in code
        // and has no id.
        mWebView.setTag("webview");
        return mWebView;
    }

    @Override
    protected void setPage() {

    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    private boolean pageLoaded = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    private void loadBriefUrl() {

        Bundle args = getArguments();
        if (args != null) {
            // A serialized "item" argument takes precedence; its ID picks the page. Without it,
            // the "id" string argument is used instead.
            CourseItemEntity item = (CourseItemEntity) args.getSerializable("item");
            itemId = args.getString("id");

            String url;
            if (item == null) {
                // The URL is built from the id together with the stored account token.
                url = WebViewUrls.getTeacherDescriptUrl(args.getString("id"), AccountPrefs.getToken(getActivity()));
                webView.loadUrl(url);
            } else {
                url = WebViewUrls.getTeacherDescriptUrl(item.ID, AccountPrefs.getToken(getActivity()));
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs after onViewCreated in the normal lifecycle, but the check keeps a
        // load from reaching a null view.
        if (webView != null) {
            loadBriefUrl();
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Logs the introduction-view event once per view creation, not on each resume.
        EventTracker.logDetailIntroduction(getActivity());

        webView = (CommonWebView) view.findViewWithTag("webview");

    }
}
