/*
 * Shows a paged list of live courses for one teacher, whose id travels in the "tid" argument. The
 * base class calls initPresenter, which reads tid, and then loadPage; the presenter answers
 * through onLiveList, which appends each page to one accumulated LiveListEntity. A page of 20
 * items advances the page counter and a shorter page marks the end. onFooterState then either
 * builds a new adapter over the accumulated list or refreshes the existing one, and errors show a
 * full-screen state only while no adapter exists.
 */
package com.valvotro.ewt360.eroom.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.valvotro.commom.ui.widget.LoadingFooter;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.contract.TeacherListContract;
import com.valvotro.ewt360.eroom.model.LiveListEntity;
import com.valvotro.ewt360.eroom.presenter.TeacherPagePresenter;
import com.valvotro.ewt360.eroom.view.adapter.LiveListAdapter;
import com.valvotro.moses.annotation.AliasName;

@AliasName("eroom_extreme_live_list_page")
public class ExtremeLiveListFragment extends ListFragment<TeacherPagePresenter> implements TeacherListContract.LiveListCallback {

    private String tid;
    private LiveListEntity liveList;
    private LiveListAdapter adapter;

    public static ListFragment newInstance(String tid){
        ListFragment listFragment = new ExtremeLiveListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tid",tid);
        listFragment.setArguments(bundle);
        return listFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public void initArguments() {
        tid = getArguments().getString("tid");
    }

    @Override
    protected void initAdapter() {
        // Requires liveList to be set already. The adapter wraps the accumulated list, so later
        // addAll calls show up after notifyDataSetChanged.
        adapter = new LiveListAdapter(liveList.list,getActivity());
    }

    @Override
    protected void initPresenter() {
        initArguments();
        presenter = new TeacherPagePresenter(getActivity(),tid);
    }

    protected void showEmpty(int code,String msg) {
        progressLayout.showErrorWithImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads the same page number without first showing the loading state.
                loadPage(page);
            }
        }, R.mipmap.search_no_icon,"该老师尚未开设直播课程",false);

    }

    @Override
    protected void loadPage(int page) {
        // The page number goes to the presenter as a decimal string, e.g. 2 becomes "2".
        presenter.loadLiveList(page+"",this);
    }

    protected void onFooterState(LoadingFooter.FooterState next) {
        super.onFooterState(next);
        // A new adapter is set when none exists or page is still 1. Trace: a first response of 20
        // items moves page to 2 before this runs, but adapter is null, so one is built; the next
        // full response makes page 3 and only notifies.
        if (adapter == null || page == 1){
            initAdapter();
            autoLoadListView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
        setFooterState(next);
    }

    @Override
    protected void setPage() {
        super.setPage();
    }

    @Override
    public void onError(int code, String msg) {
        // Once an adapter exists, a failure on a later page leaves the shown list as it is.
        if (!isAdapterReady()) {
            showError(code,msg);
        }
    }

    @Override
    protected boolean isAdapterReady() {
        return adapter != null;
    }

    @Override
    protected int getTabIndex() {
        return 1;
    }

    @Override
    public void onLiveList(LiveListEntity liveList) {
        setLoading(false);
        LoadingFooter.FooterState nextState = LoadingFooter.FooterState.Idle;
        // An empty response on a later page ends paging. An empty first page shows the
        // empty-state view, whose retry reloads the current page.
        if (liveList == null || liveList.list.size() == 0){
            if (page > 1 && isAdapterReady()) {
                setFooterState(LoadingFooter.FooterState.TheEnd);
            } else {
                showEmpty(0,"");
            }
        }else{
            if (this.liveList == null) {
                this.liveList = liveList;
            } else {
                this.liveList.list.addAll(liveList.list);
            }
            // Example: 20 items increments page, so the next load asks for the following page; 13
            // items sets TheEnd and page stays where it was.
            if (liveList.list == null || liveList.list.size() < 20) {
                nextState = LoadingFooter.FooterState.TheEnd;
            } else {
                page++;
            }
            onFooterState(nextState);
        }
    }
}
