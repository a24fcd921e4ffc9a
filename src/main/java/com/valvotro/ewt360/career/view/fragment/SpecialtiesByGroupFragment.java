/*
 * Lists the specialties of one group, with a filter bar that narrows the list by keyword and
 * category. The group id travels from the fragment arguments into a VolunteerPresenter built in
 * initPresenter. Each onResume calls loadData, which clears both filters, resets the filter view
 * and requests the first page, while onSearch and onLoadMore reuse the stored filters. The
 * presenter answers through the View2 callbacks: showSelectedVolunteer installs a new adapter for
 * the returned list, showVolunteerOptions fills the filter's levels, and the other callbacks end
 * the refresh or show the no-data row.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.ui.widget.refresh.LoadMoreListener;
import com.valvotro.commom.ui.widget.refresh.RefRecyclerView;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.contract.SpecialVolunteerSelectContract;
import com.valvotro.ewt360.career.model.SelectSpicaltiesVolunteer;
import com.valvotro.ewt360.career.presenter.VolunteerPresenter;
import com.valvotro.ewt360.career.view.adapter.SelectSpecialtiessdAdapter;
import com.valvotro.ewt360.career.widget.BottomSpacingItemDecoration;
import com.valvotro.ewt360.career.widget.FilterView;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;

/**
 * 查看专业
 */
@AliasName("career_specialties_by_group_page")
public class SpecialtiesByGroupFragment extends BasePresenterFragment<VolunteerPresenter>
        implements LoadMoreListener, SpecialVolunteerSelectContract.View2, FilterView.FilterSearchCallBack {

    @BindView(R.id.recycler_view)
    RefRecyclerView mRefRecyclerView;
    @BindView(R.id.real_filterView)
    FilterView mFilterView;
    @BindView(R.id.progress_layout)
    ProgressLayout mProgressLayout;
    @BindView(R.id.no_data)
    LinearLayout mNoDataLine;
    /**
     * Current search filters, where an empty string means no filter. Both first-page and load-more
     * requests send them, so paging follows the active search.
     */
    private String keyword;
    private String categoryFilter;


    /**
     * Replaced with a new instance on each showSelectedVolunteer call instead of being updated in
     * place.
     */
    SelectSpecialtiessdAdapter adapter;

    /**
     * Stores the group id under "groupid", and initPresenter reads it back with getString, so this
     * factory is the way to supply it.
     */
    public static SpecialtiesByGroupFragment newInstance(String groupid) {
       SpecialtiesByGroupFragment fragment = new SpecialtiesByGroupFragment();
        Bundle args = new Bundle();
        args.putSerializable("groupid", groupid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showLoading(String msg) {
        mProgressLayout.showLoading();
    }

    @Override
    public void showError(int code, String msg) {
        // Retry on the error screen runs loadData again, which also clears any filter the user had
        // chosen.
        mProgressLayout.showError(view -> loadData());
    }

    @Override
    protected void initPresenter() {
        // Builds the presenter only once, so a repeated call keeps the existing presenter and its
        // group id.
        if (mPresenter == null) {
            String groupid = getArguments().getString("groupid");
            mPresenter = new VolunteerPresenter(mContext, groupid);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.career_selectspecialties;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume means that coming back to this screen drops the current search
        // and shows the unfiltered first page.
        loadData();
    }

    @Override
    protected void initEventAndData() {
        keyword = "";
        categoryFilter = "";
        initViews();
    }

    private void initViews() {
        mFilterView.setSearchCallBack(this);
        mRefRecyclerView.setLoadMoreListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRefRecyclerView.setLayoutManager(layoutManager);
        // Adds 10 dp of space below each item, converted to pixels for the device's screen
        // density.
        mRefRecyclerView.addItemDecoration(new BottomSpacingItemDecoration(DisplayUtils.dipToPx(mContext, 10.0F)));
        mRefRecyclerView.setHasFixedSize(true);
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    private void loadData() {
        showLoading("");
        // The fields are cleared before the request so the presenter gets empty filters, and
        // mFilterView.reset keeps the filter bar in step with them.
        keyword = "";
        categoryFilter = "";
        mFilterView.reset();
        mPresenter.loadVolunteers(keyword, categoryFilter);
    }

    private void loadMore() {
        mPresenter.loadMoreVolunteers(keyword, categoryFilter);
    }

    @Override
    public void showVolunteerEmpty() {
        // An empty result still ends the pull-refresh indicator before the list is redrawn.
        showVolunteerSaved();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showVolunteerError() {
        showVolunteerSaved();
        // Ends the refresh and tells the user by toast that there is nothing more to load.
        ToastUtils.showToast(mContext, "没有更多了");
    }

    @Override
    public void showSelectedVolunteer(SelectSpicaltiesVolunteer volunteer) {
        mProgressLayout.showContent();
        mNoDataLine.setVisibility(View.GONE);
        // Each result builds a fresh adapter from getSearchlist, so the rows already shown are
        // replaced rather than added to.
        adapter = new SelectSpecialtiessdAdapter(mContext, volunteer.getSearchlist());
        mRefRecyclerView.setAdapter(adapter);
    }

    @Override
    public void showVolunteerOptions(ArrayList<String> theQ, ArrayList<ArrayList<String>> theW, ArrayList<ArrayList<String>> thaE) {
        // Hands the three lists to the filter view, unchanged, as its level data.
        mFilterView.setTwoLevelData(theQ, theW, thaE);
    }

    @Override
    public void showVolunteerSaved() {
        mRefRecyclerView.finishRefresh();
    }

    @Override
    public void showVolunteerSaveFailure() {// 展示 无数据 时的界面
        // Only shows the no-data row; it is hidden again by showSelectedVolunteer.
        mNoDataLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSearch(String title, String categoryFilter, String keyword) {
        // A null argument keeps the stored value, while an empty string clears it. For example,
        // with keyword "math" stored, onSearch(title, null, "") leaves the category as it was and
        // sets the keyword to "".
        if (keyword != null) {
            this.keyword = keyword;
        }
        if (categoryFilter != null) {
            this.categoryFilter = categoryFilter;
        }
        // Unlike loadData, a search shows no loading screen and does not reset the filter view.
        mPresenter.loadVolunteers(this.keyword, this.categoryFilter);
    }

}
