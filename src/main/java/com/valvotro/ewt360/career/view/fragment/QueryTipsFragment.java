/*
 * Shows a tip text in a single TextView. initPresenter creates a PopupPresenter, initEventAndData
 * asks it to load the default popup, and showSearchResult renders the received string as HTML.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;

import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.R2;
import com.valvotro.ewt360.career.contract.MajorSearchContract;
import com.valvotro.ewt360.career.presenter.PopupPresenter;

public class QueryTipsFragment extends BasePresenterFragment<PopupPresenter> implements MajorSearchContract.View2 {

    @BindView(R2.id.content_textview)
    TextView mContentTv;

    @Override
    protected void initPresenter() {
        mPresenter = new PopupPresenter();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.career_fragment_query_tip;
    }

    @Override
    protected void initEventAndData() {
        // mPresenter is set in initPresenter before this call uses it.
        mPresenter.loadDefaultPopup();
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(int code, String msg) {

    }

    @Override
    public void showSearchResult(String data, String str) {
        // Only the first argument is shown, parsed as HTML so its markup formats the text; str is
        // ignored.
        mContentTv.setText(Html.fromHtml(data));
    }
}
