/*
 * Base fragment that inflates a subclass layout, wires a presenter and ButterKnife bindings, and
 * reports when the page is shown or hidden. The lifecycle fixes the order: onCreateView inflates
 * and calls initPresenter, then onViewCreated attaches the presenter, binds views and calls
 * initEventAndData. Visibility is tracked from three sources: onHiddenChanged for show/hide
 * transactions, setUserVisibleHint for pager pages, and onResume/onPause. Each source sends the
 * same EventFacade, onShow/onHide and Moses sequence. The instance stays registered on the default
 * EventBus from onCreate to onDestroy, so it keeps receiving events while its view is torn down
 * and rebuilt.
 */
package com.valvotro.commom.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valvotro.commom.tslog.CLogManager;
import com.valvotro.commom.tslog.entity.EventPage;
import com.valvotro.commom.ui.dialog.DialogFactory;
import com.valvotro.dataembed.EventFacade;
import com.valvotro.dataembed.ExtresProvider;
import com.valvotro.lib.R;
import com.valvotro.moses.Moses;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * fragment
 */
public abstract class BasePresenterFragment<T extends BasePresenter> extends Fragment
        implements BaseView, ExtresProvider {
    /**
     * Set in onAttach and cleared in onDetach, so this and mContext are null outside the attached
     * window; onAttach casts the context, so the host must be an Activity.
     */
    protected Activity mActivity;
    private Unbinder mUnBinder;
    protected boolean isInited = false;
    protected View mView;
    /**
     * Must be assigned by the subclass in initPresenter; when it is left null, attach and detach
     * are skipped.
     */
    protected T mPresenter;
    protected Context mContext;
    /**
     * Optional suffix for the logged page URL, read by getPageInfo.
     */
    protected String value;
    /**
     * Holds the one progress dialog this fragment shows at a time.
     */
    private Dialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        mActivity = (Activity) context;
        mContext = context;
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
        mContext = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy rather than onDestroyView, so the registration
        // outlives view recreation.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root view's layout_ attributes are not resolved against
        // the container.
        mView = inflater.inflate(getLayoutId(), null);
        // Runs before onViewCreated, so mPresenter is already set when attachView is called there.
        initPresenter();
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (null != mPresenter) {
            mPresenter.attachView(this);
        }
        // Binding comes after attachView and before initEventAndData, so bound views are ready
        // inside initEventAndData.
        mUnBinder = ButterKnife.bind(this, view);
        initEventAndData();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != mPresenter) {
            mPresenter.detachView();
        }
        // Expects the binder created in onViewCreated.
        mUnBinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected abstract void initPresenter();

    protected abstract int getLayoutId();

    protected abstract void initEventAndData();

    /**
     * Builds the page URL from the runtime class name, so subclasses log under their own name;
     * with value "3", com.x.FooFragment gives "com.x.FooFragment|vaule=3".
     */
    protected EventPage getPageInfo() {
        EventPage ePage = new EventPage();
        if (value == null) {
            ePage.setUrl(getClass().getName());
        } else {
            ePage.setUrl(getClass().getName() + "|vaule=" + value);
        }
        return ePage;
    }

    protected void setPage() {
        CLogManager.getInstance(getActivity()).setCurrentPage(getPageInfo());
    }

    /**
     * 获取屏幕高度
     */
    public int getHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取屏幕宽度
     */
    public int getWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 隐藏软键盘
     */
    public void hideInputManager(View view) {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Gets the input service from the given context but takes the window token from the host
     * activity's decor view.
     */
    public void hideInputManager(Context context) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 弹出键盘
     */
    protected void showInputManage(View editText) {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(editText, 0);
    }

    /**
     * Any earlier dialog is dismissed and replaced. A null or empty msg falls back to the
     * loading string resource.
     */
    protected void showLoadingDialog(String msg) {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.loading_pls_wait);
        }
        loadingDialog = DialogFactory.createProgressDialog(getActivity(), msg);
        loadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        // Dismisses and clears only while the dialog is showing; a dialog that is not showing
        // keeps its reference until the next showLoadingDialog replaces it.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hide reports to EventFacade before onHide, and show reports before onShow; Moses is
        // called last in both cases.
        if (hidden) {
            EventFacade.onFragmentHide(this, extres());
            Logger.i("%s:onHiddenChanged-hide", this.getClass().getName());
            onHide();
            Moses.onPageEnd(this);
        } else {
            EventFacade.onFragmentShow(this);
            Logger.i("%s:onHiddenChanged-show", this.getClass().getName());
            onShow();
            Moses.onPageStart(this);
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Events fire here only while resumed; before that, onResume reports the show once it
        // checks the hint.
        if (isResumed()) {
            if (isVisibleToUser) {
                Logger.i("%s:setUserVisibleHint-show", this.getClass().getName());
                EventFacade.onFragmentShow(this);
                onShow();
                Moses.onPageStart(this);
            } else {
                Logger.i("%s:setUserVisibleHint-hide", this.getClass().getName());
                EventFacade.onFragmentHide(this, extres());
                onHide();
                Moses.onPageEnd(this);
            }
        }
        // The current page is updated on every change to visible, resumed or not.
        if (isVisibleToUser) {
            CLogManager.getInstance(getActivity()).setCurrentPage(getPageInfo());
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        // A hidden fragment or an off-screen pager page reports nothing on resume, but setPage
        // still records it as the current page.
        if (!this.isHidden() && this.getUserVisibleHint()) {
            EventFacade.onFragmentShow(this);
            Logger.i("%s:onResume-show", this.getClass().getName());
            onShow();
            Moses.onPageStart(this);
        }
        setPage();
        super.onResume();
    }

    @Override
    public void onPause() {
        if (!this.isHidden() && this.getUserVisibleHint()) {
            EventFacade.onFragmentHide(this, extres());
            Logger.i("%s:onPause-hide", this.getClass().getName());
            onHide();
            Moses.onPageEnd(this);
        }
        super.onPause();
    }

    protected void onShow() {

    }

    protected void onHide() {

    }

    /**
     * Default extra data is null; subclasses override it to attach JSON to each hide event.
     */
    @Override
    public JSONObject extres() {
        return null;
    }
}
