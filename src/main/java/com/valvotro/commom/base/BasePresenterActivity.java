package com.valvotro.commom.base;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valvotro.commom.ui.dialog.DialogFactory;
import com.valvotro.lib.R;

/**
 * Activity base of the MVP screens: sets the layout from {@link #getLayout()}, binds the views,
 * creates the presenter in {@link #initPresenter()} and attaches this view to it, then calls
 * {@link #initEventAndData()}. The presenter is detached and the views unbound in onDestroy.
 * Screens without a presenter name Object as T; only a {@link BasePresenter} is attached.
 * mPresenter is public because helper classes of a screen (e.g. click listeners) call it.
 */
public abstract class BasePresenterActivity<T> extends BaseActivity
        implements BaseView {
    public T mPresenter;
    private Unbinder mUnBinder;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        mUnBinder = ButterKnife.bind(this);
        initPresenter();
        if (mPresenter instanceof BasePresenter) {
            ((BasePresenter) mPresenter).attachView(this);
        }
        initEventAndData();
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        if (mPresenter instanceof BasePresenter) {
            ((BasePresenter) mPresenter).detachView();
        }
        if (null != mUnBinder) {
            mUnBinder.unbind();
        }
        super.onDestroy();
    }

    protected abstract int getLayout();

    protected abstract void initPresenter();

    protected abstract void initEventAndData();

    /**
     * A null or empty msg falls back to the loading string resource.
     */
    protected void showLoadingDialog(String msg) {
        dismissLoadingDialog();
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.loading_pls_wait);
        }
        loadingDialog = DialogFactory.createProgressDialog(this, msg);
        loadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }
}
