/*
 * Shows a paged list of series lives loaded through SeriesLivePresenter, with pull-to-refresh and
 * automatic loading of the next page when the list asks for it. pageIndex is the page last
 * requested: initEventAndData and onRefresh request page 1, and the list's load-next callback
 * requests the following page. The presenter answers through showSeriesLives or showError, and
 * both read pageIndex to decide between replacing and appending rows, or to roll back a failed
 * later page. dataList is shared with the adapter, which is created on the first non-empty result.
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
import com.valvotro.ewt360.personalcenter.adapter.SeriesLiveListAdapter;
import com.valvotro.ewt360.personalcenter.contract.SeriesLiveContract;
import com.valvotro.ewt360.personalcenter.model.SeriesLiveListBean;
import com.valvotro.ewt360.personalcenter.model.SeriesLiveListDetailBean;
import com.valvotro.ewt360.personalcenter.presenter.SeriesLivePresenter;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;

@AliasName("person_center_series_live_list_page")
public class PersonalCenterSeriesLiveListFragment extends BasePresenterFragment<SeriesLivePresenter> implements SwipeRefreshLayout.OnRefreshListener, SeriesLiveContract.SeriesLiveView{


    /**
     * This is a 1-based number for the last requested page, sent as a string. It is incremented
     * before a load-next request and decremented when that request fails.
     */
    int pageIndex = 1;
    private SeriesLiveListAdapter adapter;
    @BindView(R.id.al_series_live_listview)
    AutoLoadListView mListView;
    @BindView(R.id.pl_series_all_live)
    ProgressLayout mProgressLayout;
    @BindView(R.id.sl_series_live_srlayout)
    SwipeRefreshLayout mSwipeRefresh;
    /**
     * The adapter is built over this same instance, and the list is only cleared or appended in
     * place, so notifyDataSetChanged shows the changes.
     */
    private ArrayList<SeriesLiveListDetailBean> dataList = new ArrayList<>();


    @Override
    protected void initPresenter() {
        mPresenter = new SeriesLivePresenter();

    }

    @Override
    protected int getLayoutId() {
        return com.valvotro.ewt360.personalcenter.R.layout.personalcenter_fragment_series_live_list;
    }

    @Override
    protected void initEventAndData() {
        setupListeners();
        pageIndex = 1;
        // The presenter takes the page as a decimal string, for example "1".
        mPresenter.loadSeriesLive(pageIndex+"");
    }

    private void setupListeners() {
        mListView.setOnLoadNextListener(new AutoLoadListView.LoadNextListener() {
            @Override
            public void onLoadNext() {
                // Pre-increment makes the request use the new page: after page 2 has loaded, this
                // asks for "3".
                mPresenter.loadSeriesLive((++pageIndex)+"");
            }
        });
        mListView.setNoMoreStr("没有更多了");
        mSwipeRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // Clearing and notifying before the request keeps old rows from showing while page 1
        // reloads.
        dataList.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        pageIndex = 1;
        mPresenter.loadSeriesLive(pageIndex+"");
    }

    @Override
    public void showLoading(String msg) {
        mProgressLayout.showLoading();
    }

    @Override
    public void showError(int code, String errorMsg) {
        // The refresh indicator is stopped for errors on any page.
        mSwipeRefresh.setRefreshing(false);
        // A failed later page is rolled back so the next load-next asks for the same page again.
        // For example, failing on page 3 leaves pageIndex at 2. Only a page-1 error replaces the
        // content with the error view.
        if (pageIndex > 1) {
            pageIndex--;
            mListView.setState(LoadingFooter.FooterState.Idle);
            return;
        }
        mProgressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry from the error view always restarts from page 1.
                pageIndex = 1;
                mPresenter.loadSeriesLive(pageIndex+"");
            }
        });
    }

    @Override
    public void showSeriesLives(SeriesLiveListBean seriesLiveBean) {
        // An empty later page ends the list; an empty first page shows the empty-state view.
        if(seriesLiveBean.getList().size()<=0 && pageIndex>1) {
            mListView.setState(LoadingFooter.FooterState.TheEnd);
        } else if(seriesLiveBean.getList().size()<=0) {
            mProgressLayout.showErrorWithImage(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            }, com.valvotro.ewt360.personalcenter.R.mipmap.search_no_icon,"您还没有已报名的直播哦，快去报名吧～",false);
        } else {
            // Page 1 replaces earlier rows. This covers the first load and the error-view retry as
            // well as onRefresh.
            if (pageIndex==1) dataList.clear();
            dataList.addAll(seriesLiveBean.getList());
            if (adapter == null) {
                // The adapter is created only once; later results just notify it.
                adapter = new SeriesLiveListAdapter(getActivity(), dataList,1);
                mListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            // The end footer is shown once the loaded count reaches or passes totalcount. For
            // example, 20 loaded of 45 stays Idle.
            if (dataList.size() >= seriesLiveBean.getTotalcount()) {
                mListView.setState(LoadingFooter.FooterState.TheEnd);
            } else {
                mListView.setState(LoadingFooter.FooterState.Idle);
            }
            mProgressLayout.showContent();
        }

        // Only a page-1 result ends the refresh indicator; later pages leave it as it is.
        if(pageIndex==1)mSwipeRefresh.setRefreshing(false);
    }

}
