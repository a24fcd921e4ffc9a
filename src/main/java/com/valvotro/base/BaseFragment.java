/*
 * Base fragment that supplies page-visit logging to CLogManager, analytics page start and end
 * calls, one tracked loading dialog, keyboard hiding and screen metrics. A page is recorded on
 * every onResume and also whenever setUserVisibleHint reports the fragment as visible, so
 * fragments switched inside a pager are logged too. accountAction is taken from the application in
 * onCreate and is null before that.
 */
package com.valvotro.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.protocol.action.impl.AccountActionImpl;
import com.valvotro.ewt360.tslog.CLogManager;
import com.valvotro.ewt360.tslog.entity.PageInfo;
import com.valvotro.ewtforum.views.LoadingDialogs;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {

    protected String pageValue = null;

    public int getScreenWidth() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (metrics.widthPixels);
    }

    /**
     * Unlike createPageInfo, this uses the given uri as the url rather than the class name; the
     * other fields are filled the same way.
     */
    protected PageInfo createPageInfoFor(String uri) {
        PageInfo page = new PageInfo();
        page.inTime = System.currentTimeMillis();
        page.url = uri;
        page.ref = "";
        page.lt = "1";
        return page;
    }

    /**
     * Needs the fragment to be attached, because getActivity supplies the input method service.
     */
    public void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) this.getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Uses the same url scheme as BaseActivity: the class name, plus "|vaule=" and pageValue when
     * pageValue is set.
     */
    protected PageInfo createPageInfo() {
        PageInfo page = new PageInfo();
        page.inTime = System.currentTimeMillis();
        if (this.pageValue == null) {
            page.url = this.getClass().getName();
        } else
            page.url = this.getClass().getName() + "|vaule=" + pageValue;

        page.ref = "";
        page.lt = "1";
        return page;
    }

    Dialog loadingDialog;

    protected void showLoading(String message) {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }

        // getActivity is used as the dialog context, so this must be called only while the
        // fragment is attached.
        loadingDialog = LoadingDialogs.create(getActivity(), message);
        loadingDialog.show();
    }

    protected void reportPageView() {
        CLogManager.getInstance(getActivity()).setCurrentPage(createPageInfo());
    }

    public int getScreenHeight() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (metrics.heightPixels);
    }

    protected void dismissLoading() {
        if ((loadingDialog != null) && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountAction = MstApplication.getInstance().getAccountAction();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unlike dismissLoading, the reference is cleared here even when the dialog is not
        // showing.
        if ((loadingDialog != null) && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The simple class name matches the one passed to onPageStart in onResume, so start and
        // end are paired.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this.getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        reportPageView();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this.getActivity());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only a change to visible records a page; becoming hidden logs nothing.
        if (isVisibleToUser) {
            CLogManager.getInstance(getActivity()).setCurrentPage(createPageInfo());
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    protected AccountActionImpl accountAction;
    protected View rootView;

}
