/*
 * Base fragment that reports when a page becomes visible or hidden to EventFacade and Moses and
 * runs the onShow and onHide hooks. Visibility can change in three ways: show/hide transactions
 * (onHiddenChanged), ViewPager paging (setUserVisibleHint) and the resume/pause lifecycle. Each
 * path reports in the same order: for show, EventFacade, then onShow, then Moses.onPageStart; for
 * hide, EventFacade with extres, then onHide, then Moses.onPageEnd. It also keeps the host
 * activity and context while attached, manages one loading dialog, and builds a full-screen error
 * view.
 */
package com.valvotro.commom.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.protocol.action.impl.AccountActionImpl;
import com.valvotro.commom.tslog.CLogManager;
import com.valvotro.commom.tslog.entity.EventPage;
import com.valvotro.commom.ui.dialog.DialogFactory;
import com.valvotro.commom.utils.DataManager;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.dataembed.EventFacade;
import com.valvotro.dataembed.ExtresProvider;
import com.valvotro.lib.R;
import com.valvotro.moses.Moses;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class BaseFragment extends Fragment implements ExtresProvider {
    protected String value=null;
    protected Activity mActivity;
    protected AccountActionImpl accountAction;
    Dialog loadingDialog;
    protected View errorView;
    protected Unbinder mUnBinder;
    protected Context mContext;
    @Override
    public void onAttach(Context context) {
        // The cast requires the host context to be an Activity, otherwise it throws
        // ClassCastException.
        mActivity = (Activity) context;
        mContext = context;
        super.onAttach(context);
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // mActivity and mContext are null after detach, so code that runs later must not use them.
        mActivity=null;
        mContext = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs MstApplication.onCreate to have run first, otherwise getInstance throws.
        accountAction = MstApplication.getInstance().getAccountAction();
    }

    public int getWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }


    /**
     * Reports the given URL exactly as passed, without the class name or value.
     */
    protected EventPage getPageInfo(String url) {
        EventPage page = new EventPage();
        page.setUrl(url);
        return page;
    }
    protected EventPage getPageInfo() {
        EventPage page = new EventPage();
        if (value == null)
            page.setUrl(this.getClass().getName());
        else
            page.setUrl(this.getClass().getName() + "|value=" + value);
        return page;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Used when the fragment is shown or hidden through a transaction rather than by paging.
        if(hidden){
            EventFacade.onFragmentHide(this,extres());
            Logger.i("%s:onHiddenChanged-hide",getClass().getName());
            onHide();
            Moses.onPageEnd(this);
        }else{
            EventFacade.onFragmentShow(this);
            Logger.i("%s:onHiddenChanged-show",getClass().getName());
            onShow();
            Moses.onPageStart(this);
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reports only once resumed. Before that, onResume does the reporting based on
        // getUserVisibleHint, so a fragment is not reported twice. super is called last, so
        // getUserVisibleHint still returns the old value inside this method.
        if(isResumed()) {
            if (isVisibleToUser) {
                Logger.i("%s:setUserVisibleHint-show", getClass().getName());
                EventFacade.onFragmentShow(this);
                onShow();
                Moses.onPageStart(this);
            } else {
                Logger.i("%s:setUserVisibleHint-hide", getClass().getName());
                EventFacade.onFragmentHide(this, extres());
                onHide();
                Moses.onPageEnd(this);
            }
        }
        if(isVisibleToUser){
            // The current page is set whenever the fragment becomes visible, even if it is not
            // resumed.
            CLogManager.getInstance(getActivity()).setCurrentPage(getPageInfo());
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    protected void setPage() {
        CLogManager.getInstance(getActivity()).setCurrentPage(getPageInfo());
    }

    @Override
    public void onResume() {
        // Off-screen ViewPager pages and hidden fragments do not report a show. setPage still runs
        // every time, so the most recently resumed fragment becomes the current page.
        if(!isHidden() && getUserVisibleHint()) {
            EventFacade.onFragmentShow(this);
            Logger.i("%s:onResume-show", getClass().getName());
            onShow();
            Moses.onPageStart(this);
        }
        setPage();
        super.onResume();
    }

    @Override
    public void onPause() {
        // Mirrors onResume, so only a fragment that reported a show reports a hide.
        if(!isHidden() && getUserVisibleHint()) {
            EventFacade.onFragmentHide(this, extres());
            Logger.i("%s:onPause-hide", getClass().getName());
            onHide();
            Moses.onPageEnd(this);
        }
        super.onPause();
    }

    public int getHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    public View getErrorView(View.OnClickListener clickListener) {
        errorView = View.inflate(getActivity(), R.layout.no_net_default, null);
        // Full screen width, and height minus 140dp. For example, if 140dp converts to 420px on a
        // 1920px-tall screen, the view is 1500px tall. AbsListView params let it be added to a
        // list view.
        errorView.setLayoutParams(new AbsListView.LayoutParams(
                getWidth(), getHeight()
                - DisplayUtils.dipToPx(getActivity(), 140f)));
        Button tv1 = (Button) errorView.findViewById(R.id.reload);
        tv1.setOnClickListener(clickListener);
        return errorView;
    }

    public void hideSoftInputFromWindow(EditText view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    protected void showDialog(String title) {
        // Any earlier dialog is dismissed and dropped first, so at most one loading dialog is
        // referenced.
        if (loadingDialog != null){
            if(loadingDialog.isShowing())
                loadingDialog.dismiss();
            loadingDialog = null;
        }
        // An empty or null title falls back to the loading_pls_wait text.
        String loadingMessage = TextUtils.isEmpty(title) ? getString(R.string.loading_pls_wait):title;
        loadingDialog = DialogFactory.createProgressDialog(getActivity(), loadingMessage);

        loadingDialog.show();
    }
    protected void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        loadingDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dismisses any dialog still showing, clears DataManager, and releases ButterKnife
        // bindings if a subclass set mUnBinder.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        DataManager.clearData();
        if(mUnBinder!=null){
            mUnBinder.unbind();
        }
    }

    /**
     * Called on every reported show. onHide is the matching hook for every reported hide.
     */
    protected void onShow() {
    }

    protected void onHide() {
    }

    @Override
    public JSONObject extres() {
        return null;
    }
}
