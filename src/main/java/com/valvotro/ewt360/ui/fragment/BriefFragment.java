/*
 * Loads a course brief page into a web view, but only once the fragment is both created and
 * visible to the user. The URL is the brief base URL plus the course id and a signature of that
 * id; the id comes from the "item" course entity, or from the "id" string when no item is given.
 * The loaded flag, reset whenever the view is recreated, keeps onViewCreated and
 * setUserVisibleHint from loading the page twice.
 */
package com.valvotro.ewt360.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.entity.ApiEntity.CourseItemEntity;
import com.valvotro.ewt360.ui.widget.CommonWebView;
import com.valvotro.ewt360.utils.ActivityUtil;
import com.valvotro.ewt360.utils.MessageUtil;
import com.valvotro.ewt360.utils.SignUtils;

import java.io.Serializable;

public class BriefFragment extends BaseFragment {

    /**
     * Cleared in onViewCreated so that a recreated view loads its content again.
     */
    private boolean loaded = false;
    private CommonWebView webView;

    private void loadContent() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            Serializable serializable = bundle.getSerializable("item");
            CourseItemEntity item = null;
            if (serializable == null) {
                webView.loadUrl(MessageUtil.BRIEF_URL.concat(bundle.getString("id") + "&sign=" + SignUtils.sign(bundle.getString("id"))));
            } else {
                item = (CourseItemEntity) serializable;
                webView.loadUrl(MessageUtil.BRIEF_URL.concat(item.id + "&sign=" + SignUtils.sign(item.id)));

            }
        }
    }

    @Override
    protected void reportPageView() {

    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The tag lets onViewCreated find the web view and store it in the field.
        CommonWebView webView = new CommonWebView(getActivity());
        webView.setTag("webview");
        return webView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ActivityUtil.prepareActivity(getActivity());
        webView = (CommonWebView) view.findViewWithTag("webview");
        loaded = false;
        if (getUserVisibleHint()) {
            loadContent();
            loaded = true;
        }
    }

    /**
     * When visibility comes before the view exists, webView is null and onViewCreated does the
     * load instead.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !loaded && webView != null) {
            loadContent();
            loaded = true;
        }
    }
}
