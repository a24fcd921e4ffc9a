/*
 * Shows the user's signed-up lives as a paged list that grows as the user scrolls. LivePresenter
 * does the loading and calls back into showLiveList or showError. mPageIndex holds the page last
 * requested. refreshList resets it to 1 and empties mLivingInfos, while onLoadNext advances it by
 * one. Each page that arrives is appended to mLivingInfos, and the whole collection is handed to
 * the adapter again. The list footer state and the ProgressLayout decide whether content, the
 * loading view, an error or the empty image is visible.
 */
package com.valvotro.ewt360.personalcenter.view.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.BindView;

import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.LoadingFooter;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.personalcenter.adapter.SignnedLiveListAdapter;
import com.valvotro.ewt360.personalcenter.contract.LiveListContract;
import com.valvotro.ewt360.personalcenter.model.LiveListEntity;
import com.valvotro.ewt360.personalcenter.model.LivingInfoEntity;
import com.valvotro.ewt360.personalcenter.presenter.LivePresenter;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;
import java.util.List;

@AliasName("person_center_signned_live_list_page")
public class SignnedLiveListFragment extends BasePresenterFragment<LivePresenter> implements SwipeRefreshLayout.OnRefreshListener, AutoLoadListView.LoadNextListener, LiveListContract.LiveListView {
    @BindView(R.id.fragment_signned_live_listview)
    AutoLoadListView mListview;
    @BindView(R.id.pl_single_person_all_live)
    ProgressLayout mProgressLayout;
    @BindView(R.id.fragment_signned_live_srlayout)
    SwipeRefreshLayout mSrlayout;
    SignnedLiveListAdapter mAdapter;
    /**
     * Holds every item received since the last refresh, in arrival order. The adapter only ever
     * sees this list through replaceLives.
     */
    List<LivingInfoEntity> mLivingInfos = new ArrayList<>();
    /**
     * Page number most recently requested, starting at 1. showLiveList and showError read it to
     * tell a first page from a later one.
     */
    int mPageIndex;


    @Override
    protected void initPresenter() {
        mPresenter = new LivePresenter();
    }

    @Override
    protected int getLayoutId() {
        return com.valvotro.ewt360.personalcenter.R.layout.personalcenter_fragment_signned_live_list;
    }

    @Override
    public void showLoading(String message) {
        mProgressLayout.showLoading();
    }

    @Override
    public void showError(int code, String message) {
        mSrlayout.setRefreshing(false);
        // A failed later page keeps the loaded items and lets the footer ask for that page again.
        if (mPageIndex > 1) {
            mPageIndex--;
            mListview.setState(LoadingFooter.FooterState.Idle);
            return;
        }
        // A first-page failure swaps the whole view for the error layout. Its retry repeats the
        // refreshList steps: clear collected items, go back to page 1 and request it.
        mProgressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check covers the click arriving after unbind has nulled the bound
                // views.
                if (mSrlayout != null && mSrlayout.isRefreshing()) {
                    mSrlayout.setRefreshing(false);
                }
                mLivingInfos.clear();
                mPageIndex = 1;
                mPresenter.loadLiveList(mPageIndex);
            }
        });
    }

    @Override
    protected void initEventAndData() {
        initViews();
        // initViews must run first, because showLiveList calls mAdapter.replaceLives and would hit
        // a null adapter otherwise.
        refreshList();
    }

    @Override
    public void showLiveList(LiveListEntity liveList) {
        // On the first page the refresh spinner is shown. It is cleared again below.
        if (mPageIndex == 1) {
            mSrlayout.setRefreshing(true);
        }
        // An empty page with nothing collected shows the empty-state image. Its click listener does
        // nothing, so this view offers no retry.
        if (liveList.list.size() <= 0 && mLivingInfos.isEmpty()) {
            if (mSrlayout.isRefreshing()) {
                mSrlayout.setRefreshing(false);
            }
            mProgressLayout.showErrorWithImage(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }, com.valvotro.ewt360.personalcenter.R.mipmap.search_no_icon, "您还没有已报名的直播哦，快去报名吧～", false);
        } else {
            // Appending before replaceLives means the adapter gets all pages so far, not just this
            // one.
            mLivingInfos.addAll(liveList.list);
            mAdapter.replaceLives(mLivingInfos);
            // The footer switches to TheEnd once the collected count reaches totalcount. For
            // example, 20 items collected of a total of 20 stops further paging, while 10 of 20
            // leaves it Idle. An empty later page also switches it to TheEnd.
            if (liveList.list.size() <= 0 || mLivingInfos.size() >= liveList.totalcount) {
                mListview.setState(LoadingFooter.FooterState.TheEnd);
            } else {
                mListview.setState(LoadingFooter.FooterState.Idle);
            }
            if (mSrlayout.isRefreshing()) {
                mSrlayout.setRefreshing(false);
            }
            mProgressLayout.showContent();
        }
    }

    private void initViews() {
        // The adapter starts with its own empty list. Items reach it only through replaceLives.
        mAdapter = new SignnedLiveListAdapter(getActivity(), new ArrayList<LivingInfoEntity>());
        mListview.setAdapter(mAdapter);
        mListview.setNoMoreStr("没有更多了");
        // This fragment handles both gestures: scrolling to the end calls onLoadNext and pulling
        // down calls onRefresh.
        mListview.setOnLoadNextListener(this);
        mSrlayout.setOnRefreshListener(this);
    }

    private void refreshList() {
        // Clearing first keeps the totalcount comparison in showLiveList counting only items
        // loaded since this refresh.
        mLivingInfos.clear();
        mPageIndex = 1;
        mPresenter.loadLiveList(mPageIndex);
    }

    @Override
    public void onRefresh() {
        refreshList();
    }

    @Override
    public void onLoadNext() {
        // The index is advanced before the request. showError steps it back if this later page
        // fails.
        mPageIndex++;
        mPresenter.loadLiveList(mPageIndex);
    }
}
