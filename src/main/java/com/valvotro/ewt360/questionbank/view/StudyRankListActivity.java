/*
 * Displays the school-wide weekly rank list with paged loading. initEventAndData sets the title,
 * prepares the list and its header, shows the loading state, and asks the RankListPresenter for
 * page 1. The presenter answers through showRankList or showError. The page field links the
 * load-more listener to these callbacks: it is incremented before each request and rolled back
 * when a later page fails. The screen is opened through start or through its route path.
 */
package com.valvotro.ewt360.questionbank.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.ui.widget.smoothlistview.SmoothListView;
import com.valvotro.ewt360.questionbank.R;
import com.valvotro.ewt360.questionbank.contract.RankListContract;
import com.valvotro.ewt360.questionbank.adapter.StudyRankListAdapter;
import com.valvotro.ewt360.questionbank.model.RankListInfo;
import com.valvotro.ewt360.questionbank.presenter.RankListPresenter;
import com.valvotro.moses.annotation.AliasName;

import java.util.List;

@AliasName("qb_study_rank_list_page")
@Route(path = "/questionbank/studyrank")
public class StudyRankListActivity extends BasePresenterActivity<RankListPresenter> implements RankListContract.View2 {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.listview)
    SmoothListView listview;
    @BindView(R.id.no_rank_list)
    LinearLayout noRankList;
    @BindView(R.id.progress_layout)
    ProgressLayout mProgressLayout;
    StudyRankListAdapter adapter;
    /**
     * Page most recently requested; 1 means the first load, which replaces the list instead of
     * appending to it.
     */
    private int page = 1;

    public static void start(Context context) {
        Intent intent = new Intent(context, StudyRankListActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void showLoading(String msg) {
        mProgressLayout.showLoading();
    }

    @Override
    public void showError(int code, String message) {
        // When the first page fails, only the loading state is cleared. When a later page fails,
        // page is rolled back so the next gesture asks for the same page again: if page 3 fails,
        // page returns to 2 and the next load-more requests 3.
        if (page == 1) {
            mProgressLayout.showContent();
        } else {
            page--;
            listview.stopLoadMore();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.exam_lib_activity_study_rank_list;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new RankListPresenter();
    }

    @Override
    protected void initEventAndData() {
        title.setText("全校周排行榜");
        initListView();
        showLoading("");
        mPresenter.loadRankList(page);
    }

    private void initListView() {
        listview.setRefreshEnable(false);
        listview.setLoadMoreEnable(true);
        listview.setSmoothListViewListener(new SmoothListView.SmoothListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                page++;
                mPresenter.loadRankList(page);
            }
        });
        adapter = new StudyRankListAdapter();
        listview.setAdapter(adapter);
        // The header is inflated with no parent and added to the list, so it scrolls above the
        // rank rows.
        View headerView = LayoutInflater.from(this).inflate(R.layout.exam_lib_study_rank_list_head, null, false);
        listview.addHeaderView(headerView);
    }

    @OnClick(R.id.title_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void showRankList(List<RankListInfo> infos) {
        // Same paging rules as the study history list: page 1 replaces the list, and fewer than 20
        // entries on any page shows the no-more-data footer instead of reopening load-more.
        if (page == 1) {
            mProgressLayout.showContent();
            if (infos == null || infos.size() == 0) {
                showEmptyView();
            } else {
                adapter.clear();
                adapter.addRanks(infos);
                if (infos.size() < 20) {
                    listview.showNoMoreData();
                } else {
                    listview.stopLoadMore();
                }
            }
        } else {
            // An empty later page only ends paging and leaves the ranks already loaded in place.
            if (infos == null || infos.size() == 0) {
                listview.showNoMoreData();
            } else {
                adapter.addRanks(infos);
                if (infos.size() < 20) {
                    listview.showNoMoreData();
                } else {
                    listview.stopLoadMore();
                }
            }
        }
        // Runs on every branch, so the adapter redraws after any clear or append.
        adapter.notifyDataSetChanged();
    }

    private void showEmptyView() {
        noRankList.setVisibility(View.VISIBLE);
    }
}
