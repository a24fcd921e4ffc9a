/*
 * Shows a paged list of radio stations for one column and subject, loading pages through
 * ProgramListPresenter. newInstance stores both ids in the arguments, initEventAndData reads them
 * back, and loadData resets the list to page 1. Scrolling to the end raises pageIndex and asks the
 * presenter for the next page. The presenter answers through showProgramList or showError.
 * stationList is the shared buffer: it backs the adapter, and each answer appends to it.
 */
package com.valvotro.ewt360.fm.view.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.LoadingFooter;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.contract.FmProgramListContract;
import com.valvotro.ewt360.fm.adapter.ProgramListDetailAdapter;
import com.valvotro.ewt360.fm.presenter.ProgramListPresenter;
import com.valvotro.ewt360.fm.model.FMProgramListBean;
import com.valvotro.ewt360.fm.model.RadioStationBean;

import java.util.ArrayList;

public class ProgramListDetailFragment extends BasePresenterFragment<ProgramListPresenter> implements FmProgramListContract.FmProgramListView {

    @BindView(R.id.redesigned_fm_list_program_list)
    AutoLoadListView autoLoadListView;

    private ProgramListDetailAdapter adapter;

    private static final String ARG_COLUMN_ID = "columnId";
    private static final String ARG_SUBJECT_ID = "subjectId";

    private int columnId;
    private int subjectId;
    /**
     * One-based page number, kept at the last page requested, so a failed request leaves it
     * pointing at the page to retry.
     */
    private int pageIndex;
    @BindView(R.id.redesigned_program_list_detail_pl)
    ProgressLayout mProgressLayout;


    /**
     * Grows across pages; only loadData clears it.
     */
    private ArrayList<RadioStationBean> stationList = new ArrayList<RadioStationBean>();

    public static ProgramListDetailFragment newInstance(int columnId, int subjectId) {
        ProgramListDetailFragment fragment = new ProgramListDetailFragment();
        // Also put into the arguments so the ids survive when the fragment is recreated and its
        // fields start over at zero.
        fragment.columnId = columnId;
        fragment.subjectId = subjectId;
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_ID, columnId);
        args.putInt(ARG_SUBJECT_ID, subjectId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fm_fragment_program_list_detail;
    }

    @Override
    protected void initEventAndData() {
        Bundle args = getArguments();
        if (args != null) {
            columnId = args.getInt(ARG_COLUMN_ID);
            subjectId = args.getInt(ARG_SUBJECT_ID);
        }
        // A null arguments Bundle leaves both ids as they are and still loads.
        loadData();
    }

    private void loadData() {
        showLoading("");
        // The list is cleared and the page reset before the adapter is rebuilt, so a reload starts
        // from an empty list at page 1.
        stationList.clear();
        pageIndex = 1;
        initAdapter();
        autoLoadListView.setOnLoadNextListener(new AutoLoadListView.LoadNextListener() {
            @Override
            public void onLoadNext() {
                // pageIndex is raised before the request; if that page fails, showError's retry
                // asks for the same page again.
                pageIndex++;
                mPresenter.loadProgramList(columnId, subjectId, pageIndex);
            }
        });
        autoLoadListView.setFooterViewBackground(getResources().getColor(R.color.white));
        mPresenter.loadProgramList(columnId, subjectId, pageIndex);
    }

    private void initAdapter() {
        // The adapter is built over stationList, which showProgramList later appends to before
        // calling notifyDataSetChanged.
        adapter = new ProgramListDetailAdapter(mContext, stationList);
        autoLoadListView.setAdapter(adapter);
    }

    @Override
    public void showLoading(String message) {
        mProgressLayout.showLoading();
    }

    @Override
    public void showError(int errorTag, String message) {
        // The footer returns to Idle, and the error view's click repeats the request for the
        // current pageIndex.
        autoLoadListView.setState(LoadingFooter.FooterState.Idle);
        mProgressLayout.showErrorWithDrawable(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadProgramList(columnId, subjectId, pageIndex);
            }
        }, getResources().getDrawable(R.drawable.redesigned_fm_btn_no_network));
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ProgramListPresenter();
    }

    @Override
    public void showProgramList(FMProgramListBean bean) {
        // ArrayList.addAll throws NullPointerException if fmlist is null.
        stationList.addAll(bean.fmlist);
        // Paging stops once the loaded count reaches the server total: with totalcount 25 and 10
        // items per page, page 3 brings the size to 25 and the footer shows TheEnd. A totalcount
        // of 0 ends paging after the first answer.
        if (stationList.size() >= bean.totalcount) {
            autoLoadListView.setState(LoadingFooter.FooterState.TheEnd);
        } else {
            autoLoadListView.setState(LoadingFooter.FooterState.Idle);
        }
        // 通知adapter刷新
        adapter.notifyDataSetChanged();
        mProgressLayout.showContent();
    }
}
