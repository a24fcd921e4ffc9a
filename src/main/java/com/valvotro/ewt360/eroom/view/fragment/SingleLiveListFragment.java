/*
 * Shows a paged list of single live items with pull-to-refresh, load-more on scroll and a retry
 * view on error. A page counter is set to 1 by the first load, refresh, retry and two bus events,
 * and it is raised on scroll-to-end. showLiveList merges each response into liveList.list, which
 * the adapter shares, and clears it when the counter is 1.
 */
package com.valvotro.ewt360.eroom.view.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.BindView;

import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.LoadingFooter;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.contract.LiveListContract;
import com.valvotro.ewt360.eroom.model.LiveListEntity;
import com.valvotro.ewt360.eroom.model.LiveOrderEntity;
import com.valvotro.ewt360.eroom.presenter.LiveListPresenter;
import com.valvotro.ewt360.eroom.view.adapter.LiveListAdapter;
import com.valvotro.moses.annotation.AliasName;

import org.simple.eventbus.Subscriber;

@AliasName("eroom_single_live_list_page")
public class SingleLiveListFragment extends BasePresenterFragment<LiveListPresenter> implements SwipeRefreshLayout.OnRefreshListener,
        LiveListContract.View2 {

    @BindView(R.id.pl_single_all_live) ProgressLayout mProgressLayout;

    @BindView(R.id.al_single_live_listview)
    AutoLoadListView mListView;

    @BindView(R.id.sl_single_live_srlayout) SwipeRefreshLayout mSwipeRefresh;

    LiveListAdapter adapter;

    /**
     * Holds the accumulated rows. Its list object is handed to the adapter once, so it is cleared
     * and refilled in place rather than replaced.
     */
    LiveListEntity liveList = new LiveListEntity();

    int page = 1;

    @Override
    public void showLoading(String msg) {
        mProgressLayout.showLoading();
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        mProgressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry goes back to page 1, so the next result replaces the rows.
                page = 1;
                mPresenter.loadLiveList("" + page);
            }
        });
    }

    @Override
    protected void initPresenter() {
        mPresenter = new LiveListPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.eroom_fragment_single_live_list;
    }

    @Override
    protected void initEventAndData() {
        initData();
    }

    private void initData() {
        setupListeners();

        page = 1;

        mPresenter.loadLiveList("" + page);
    }

    private void setupListeners() {

        mListView.setOnLoadNextListener(new AutoLoadListView.LoadNextListener() {

            @Override
            public void onLoadNext() {
                // Incremented before the call so showLiveList appends this page rather than
                // clearing.
                page++;
                mPresenter.loadLiveList("" + page);
            }
        });

        mListView.setNoMoreStr("暂无更多评论");
        mSwipeRefresh.setOnRefreshListener(this);

    }

    @Override
    public void showLiveList(LiveListEntity entity) {
        if(page == 1) {
            liveList.list.clear();
        }
        liveList.list.addAll(entity.list);
        if (adapter == null) {
            adapter = new LiveListAdapter(liveList.list,getActivity());
            mListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // The end footer needs the row count to equal totalcount exactly. For example, 20 rows
        // with totalcount 20 gives TheEnd, while 19 gives Idle.
        if (liveList.list.size() == entity.totalcount) {
            mListView.setState(LoadingFooter.FooterState.TheEnd);
        } else {
            mListView.setState(LoadingFooter.FooterState.Idle);
        }

        mProgressLayout.showContent();
        // Only page-1 loads follow a pull-to-refresh, so the spinner stops then.
        if (page == 1) {
            mSwipeRefresh.setRefreshing(false);
        }

    }

    @Override
    public void onRefresh() {

        page = 1;
        mPresenter.loadLiveList("" + page);
    }


    /**
     * Reloads from page 1 on this tag. The string payload is not read.
     */
    @Subscriber(tag = "org.live.entry.repeat")
    private void repeatEntry(String str){

        page = 1;

        mPresenter.loadLiveList("" + page);
    }

    @Subscriber(tag = "org.live.entry.success")
    private void showSuccessDialog(LiveOrderEntity orderEntity) {
        // A null order is ignored and causes no reload.
        if(orderEntity != null){

            page = 1;
            mPresenter.loadLiveList("" + page);

        }
    }

}
