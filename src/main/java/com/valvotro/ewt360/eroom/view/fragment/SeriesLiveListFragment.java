/*
 * Shows a paged list of series live items with pull-to-refresh, load-more on scroll and a retry
 * view on error. One page counter drives every request. Scrolling to the end raises it, while the
 * first load, refresh, error retry and two bus events reset it to 1. Each result reaches
 * showSeriesLive, which clears the shared detailList when the counter is 1 and appends otherwise,
 * so the counter must be set before each request goes out.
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
import com.valvotro.ewt360.eroom.contract.SeriesLiveContract;
import com.valvotro.ewt360.eroom.model.LiveOrderEntity;
import com.valvotro.ewt360.eroom.model.SeriesLiveListBean;
import com.valvotro.ewt360.eroom.model.SeriesLiveListDetailBean;
import com.valvotro.ewt360.eroom.presenter.SeriesLiveListPresenter;
import com.valvotro.ewt360.eroom.view.adapter.SeriesLiveListAdapter;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

@AliasName("eroom_series_live_list_page")
public class SeriesLiveListFragment extends BasePresenterFragment<SeriesLiveListPresenter> implements SwipeRefreshLayout.OnRefreshListener,
        SeriesLiveContract.View2 {

    @BindView(R.id.pl_series_all_live) ProgressLayout mProgressLayout;

    @BindView(R.id.al_series_live_listview) AutoLoadListView mListView;

    @BindView(R.id.sl_series_live_srlayout) SwipeRefreshLayout mSwipeRefresh;



    private SeriesLiveListAdapter adapter;

    /**
     * Page number of the latest request. It is sent as a decimal string, so page 3 goes out as
     * "3".
     */
    int page = 1;

    /**
     * Backing list for the adapter, which is built around this same object. Clearing and appending
     * here is what the list shows after notifyDataSetChanged.
     */
    private ArrayList<SeriesLiveListDetailBean> detailList = new ArrayList<>();

    @Override
    public void showLoading(String msg) {
        mProgressLayout.showLoading();
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        // Stops the pull-to-refresh spinner so a failed refresh does not leave it running behind
        // the error view.
        mSwipeRefresh.setRefreshing(false);
        mProgressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry starts again from page 1, which makes showSeriesLive drop the old rows.
                page = 1;
                mPresenter.loadSeriesLiveList("" + page);
            }
        });
    }

    @Override
    protected void initPresenter() {
        mPresenter = new SeriesLiveListPresenter();
    }

    @Override
    protected int getLayoutId() {

        return R.layout.eroom_fragment_series_live_list;
    }

    @Override
    protected void initEventAndData() {

        setupListeners();

        page = 1;

        mPresenter.loadSeriesLiveList("" + page);

    }

    private void setupListeners() {

        mListView.setOnLoadNextListener(new AutoLoadListView.LoadNextListener() {
            @Override
            public void onLoadNext() {
                // The counter moves before the request, so showSeriesLive sees a page above 1 and
                // appends instead of clearing.
                page ++;
                mPresenter.loadSeriesLiveList(""+page);
            }
        });

        mListView.setNoMoreStr("没有更多了");
        mSwipeRefresh.setOnRefreshListener(this);

    }

    @Override
    public void onRefresh() {

        page = 1;
        mPresenter.loadSeriesLiveList("" + page);
    }


    @Override
    public void showSeriesLive(SeriesLiveListBean seriesLiveListBean) {

        if (page == 1) {
            detailList.clear();
        }
        detailList.addAll(seriesLiveListBean.getList());

        // The adapter is made on the first result only. Later results just notify it, since it
        // already holds detailList.
        if (adapter == null) {
            adapter = new SeriesLiveListAdapter(getActivity() ,detailList,0);
            mListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // Paging ends once the rows reach or pass the total, or a page comes back empty. For
        // example, 20 or 21 rows with totalcount 20 gives the end footer, and 19 leaves it idle.
        if (detailList.size() >= seriesLiveListBean.getTotalcount()
                || seriesLiveListBean.getList().isEmpty()) {
            mListView.setState(LoadingFooter.FooterState.TheEnd);
        } else {
            mListView.setState(LoadingFooter.FooterState.Idle);
        }

        mProgressLayout.showContent();
        // Only a page-1 load can follow a pull-to-refresh, so the spinner is stopped only then.
        if (page == 1) {
            mSwipeRefresh.setRefreshing(false);
        }

    }

    /**
     * Reloads from page 1 on this bus tag. The order payload is not read.
     */
    @Subscriber(tag = "org.live.xilie.success")
    private void showSuccessDialog(LiveOrderEntity order) {

        page = 1;
        mPresenter.loadSeriesLiveList("" + page);
    }


    /**
     * Same page-1 reload for the second tag.
     */
    @Subscriber(tag = "org.live.entry.success")
    private void showSuccess(LiveOrderEntity order){

        page = 1;
        mPresenter.loadSeriesLiveList("" + page);
    }

}
