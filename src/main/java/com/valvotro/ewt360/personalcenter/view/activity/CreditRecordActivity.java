/*
 * Shows a paged list of credit records. The presenter's loadCreditRecords is called with pageIndex
 * and pageSize, and showCreditRecords merges each page into the records list that the adapter
 * reads. The first request waits for frameLayout's first layout so its height can be measured.
 * Pull-to-refresh resets to page one, and reaching the end of the list asks for the next page.
 * Once the last page is in, updateFooterVisibility compares the estimated row height with the
 * measured height to choose which footer shows.
 */
package com.valvotro.ewt360.personalcenter.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.LoadingFooter;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.personalcenter.contract.CreditContract;
import com.valvotro.ewt360.personalcenter.adapter.CreditRecordListAdapter;
import com.valvotro.ewt360.personalcenter.model.CreditRecordBean;
import com.valvotro.ewt360.personalcenter.model.CreditRecordResponse;
import com.valvotro.ewt360.personalcenter.presenter.CreditRecordPresenter;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;
import java.util.List;

/**
 * 学分界面
 */
@AliasName("person_center_credit_record_page")
public class CreditRecordActivity extends BasePresenterActivity<CreditContract.CreditPresenter>
        implements CreditContract.CreditView {

    /**
     * 1-based page number shared by the first load, load-next, refresh and error retry; pageSize
     * stays 20.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Height of frameLayout in pixels; it stays 0 until the first layout pass sets it.
     */
    private int listHeight = 0;
    /**
     * 标题
     */
    @BindView(com.valvotro.ewt360.personalcenter.R.id.title)
    TextView tvTitle;
    @BindView(R.id.user_progress_layout)
    ProgressLayout progressLayout;
    @BindView(R.id.user_credit_swipe_layout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.user_lv_credit)
    AutoLoadListView lvCredit;
    @BindView(com.valvotro.ewt360.personalcenter.R.id.user_credit_ll_none)
    LinearLayout llCreditNone;
    @BindView(R.id.user_credit_btn_none)
    TextView tvNone;
    @BindView(R.id.user_credit_footer_rl)
    RelativeLayout rlFooter;
    @BindView(R.id.user_credit_fl)
    FrameLayout frameLayout;
    /**
     * The same list instance the adapter reads; it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<CreditRecordBean> records;
    private CreditRecordListAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, CreditRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return com.valvotro.ewt360.personalcenter.R.layout.personalcenter_activity_credit_record;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new CreditRecordPresenter();
    }

    @Override
    protected void initEventAndData() {
        tvTitle.setText("学分记录");
        rlFooter.setVisibility(View.GONE);
        records = new ArrayList<>();
        adapter = new CreditRecordListAdapter(this, records);
        lvCredit.setAdapter(adapter);
        lvCredit.setNoMoreStr("当前仅展示近半年学分记录");
        lvCredit.setIsShowLeftRightView(true);

        tvNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        lvCredit.setOnLoadNextListener(new AutoLoadListView.LoadNextListener() {
            @Override
            public void onLoadNext() {
                // The page number goes up before the request, so a failed request retried from the
                // error view asks again for the same raised page.
                pageIndex += 1;
                lvCredit.setState(LoadingFooter.FooterState.Loading);
                mPresenter.loadCreditRecords(pageIndex, pageSize);
            }
        });

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes showCreditRecords clear the old rows when the reply
                // arrives.
                pageIndex = 1;
                swipeLayout.setRefreshing(true);
                mPresenter.loadCreditRecords(pageIndex, pageSize);
            }
        });

        frameLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removing itself makes this run only once: the height is taken and the first page
                // requested after the first layout.
                frameLayout.removeOnLayoutChangeListener(this);
                listHeight = frameLayout.getHeight();
                showLoading("");
                mPresenter.loadCreditRecords(pageIndex, pageSize);
            }
        });
    }

    @Override
    public void showCreditRecords(CreditRecordResponse response) {
        progressLayout.showContent();
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        // Page 1 replaces the list; later pages append to it.
        if (pageIndex == 1) {
            records.clear();
        }
        if (response.list != null && response.list.size() > 0) {
            records.addAll(response.list);
            llCreditNone.setVisibility(View.GONE);
            // More pages remain while the loaded rows are fewer than response.count. For example,
            // with a count of 45 and pages of 20, totals of 20 and 40 leave the state Idle, and 45
            // sets TheEnd.
            if (records.size() < response.count) {
                lvCredit.setState(LoadingFooter.FooterState.Idle);
            } else {
                lvCredit.setState(LoadingFooter.FooterState.TheEnd);
            }
        } else {
            // An empty page shows the empty view when no rows are listed, otherwise it ends the list.
            if (records.isEmpty()) {
                llCreditNone.setVisibility(View.VISIBLE);
            } else {
                lvCredit.setState(LoadingFooter.FooterState.TheEnd);
            }
        }

        adapter.notifyDataSetChanged();

        // The footer choice needs the final row count, so it runs only once the end is reached.
        if (lvCredit.getState() == LoadingFooter.FooterState.TheEnd) {
            updateFooterVisibility();
        }
    }

    @Override
    public void showLoading(String message) {
        progressLayout.showLoading();
    }

    @Override
    public void showError(int errorCode, String message) {
        // Retry reloads the current pageIndex rather than starting over.
        progressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading("");
                mPresenter.loadCreditRecords(pageIndex,pageSize);
            }
        });
    }

    private void updateFooterVisibility() {
        // Estimates the content as 49dp per row. For example, if 49dp is 147px, 48dp is 144px and
        // listHeight is 1600, then 5 rows take 735px; the 865px gap exceeds 144, so the fixed
        // footer shows and the list's own footer is removed.
        int contentHeight = records.size() * DisplayUtils.dipToPx(this, 49);
        if (listHeight - contentHeight > DisplayUtils.dipToPx(this, 48)) {
            rlFooter.setVisibility(View.VISIBLE);
            lvCredit.removeFooter();
        } else {
            rlFooter.setVisibility(View.GONE);
        }
    }
}
