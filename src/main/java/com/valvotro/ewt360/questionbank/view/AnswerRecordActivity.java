/*
 * Shows the user's answer records as a list that pages in more entries as the user scrolls.
 * initEventAndData sets the title, installs an empty adapter, shows the loading view and asks the
 * presenter for page 1. The presenter answers through showAnswerRecords or showError. The page
 * field is the shared cursor: onLoadMore increments it before each request, and showAnswerRecords
 * reads it to decide whether to reset the list or append to it. A page holding fewer than 30
 * records ends load-more.
 */
package com.valvotro.ewt360.questionbank.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.ui.widget.smoothlistview.SmoothListView;
import com.valvotro.ewt360.questionbank.R;
import com.valvotro.ewt360.questionbank.contract.AnswerRecordContract;
import com.valvotro.ewt360.questionbank.adapter.AnswerRecordAdapter;
import com.valvotro.ewt360.questionbank.model.AnswerRecordInfo;
import com.valvotro.ewt360.questionbank.presenter.AnswerRecordPresenter;
import com.valvotro.moses.annotation.AliasName;

import java.util.List;

@AliasName("qb_answer_record_page")
public class AnswerRecordActivity extends BasePresenterActivity<AnswerRecordContract.Presenter> implements AnswerRecordContract.View2 {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.no_record_layout)
    LinearLayout noRecordLayout;
    @BindView(R.id.listview)
    SmoothListView listview;
    @BindView(R.id.progress_layout)
    ProgressLayout mProgressLayout;

    AnswerRecordAdapter adapter;
    /**
     * 1-based number of the most recent page requested; only onLoadMore increments it, and the
     * error retry reuses it unchanged.
     */
    int page = 1;


    /**
     * Plain launch with no extras; the screen loads all its data itself.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AnswerRecordActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected int getLayout() {
        return R.layout.exam_lib_activity_answer_record;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new AnswerRecordPresenter();
    }

    @Override
    protected void initEventAndData() {
        title.setText("答题记录");
        initAdapter();
        showLoading("");
        mPresenter.loadAnswerRecords(page);
    }

    private void initAdapter() {
        // Starts with no records; showAnswerRecords fills it once the first response arrives.
        adapter = new AnswerRecordAdapter(null);
        listview.setAdapter(adapter);
        listview.setSmoothListViewListener(new SmoothListView.SmoothListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Advance before requesting so the response handler sees page > 1 and appends
                // instead of resetting.
                page++;
                mPresenter.loadAnswerRecords(page);
            }
        });
        listview.setRefreshEnable(false);
        listview.setLoadMoreEnable(true);
    }


    @Override
    public void showLoading(String source) {
        mProgressLayout.showLoading();
    }

    @Override
    public void showError(int what, String msg) {
        // Only these two codes are handled; any other code leaves the current view as it is.
        switch (what) {
            case -3:
                mProgressLayout.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retries the same page number that failed.
                        mPresenter.loadAnswerRecords(page);
                    }
                });
                break;
            case 202:      // 列表为空
                mProgressLayout.showContent();
                showNoRecord();
                break;
        }
    }


    @OnClick(R.id.title_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void showAnswerRecords(List<AnswerRecordInfo> records) {
        // Page 1 replaces the adapter's contents and later pages append. For example, 30 records
        // on page 1 keep load-more open and 12 stop it, while an empty later page stops load-more
        // without touching the list.
        if (page == 1) {
            mProgressLayout.showContent();

            if (records == null || records.size() == 0) {
                showNoRecord();
            } else {
                adapter.reset();
                adapter.addRecords(records);
                if (records.size() < 30) {
                    listview.stopLoadMore();
                } else {
                    listview.finishLoadMore();
                }
            }
        } else {
            if (records == null || records.size() == 0) {
                listview.stopLoadMore();
            } else {
                adapter.addRecords(records);
                if (records.size() < 30) {
                    listview.stopLoadMore();
                } else {
                    listview.finishLoadMore();
                }
            }
        }
        // Runs in every branch, the empty ones included.
        adapter.notifyDataSetChanged();
    }


    private void showNoRecord() {
        noRecordLayout.setVisibility(View.VISIBLE);
    }
}
