/*
 * Shows a filterable, paged list of majors that the user can select. It forwards searches, paging
 * and selections to SelectSpecialtiesPresenter, which calls back through the View2 methods to
 * update the progress layout, the list and the selected-count label. Every onResume clears the
 * filters and searches again with empty keys. A filter search keeps the previous key for any value
 * that comes in null. A favorite listener set before the presenter exists is stored and applied
 * when initPresenter runs.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.ui.widget.refresh.LoadMoreListener;
import com.valvotro.commom.ui.widget.refresh.RefRecyclerView;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.contract.SpecialVolunteerContract;
import com.valvotro.ewt360.career.model.SelectSpicaltiesVolunteer;
import com.valvotro.ewt360.career.model.SelectSpicatioasMajor;
import com.valvotro.ewt360.career.presenter.MyIntentionVolunteerPresenter;
import com.valvotro.ewt360.career.presenter.SelectSpecialtiesPresenter;
import com.valvotro.ewt360.career.view.adapter.SelectSpecialtiesAdapter;
import com.valvotro.ewt360.career.widget.BottomSpacingItemDecoration;
import com.valvotro.ewt360.career.widget.FilterView;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;

/**
 * 选择专业volunteer列表详情
 */
@AliasName("career_select_specialties_page")
public class SelectSpecialtiesFragment extends BasePresenterFragment<SelectSpecialtiesPresenter> implements
        LoadMoreListener, SpecialVolunteerContract.View2, MyIntentionVolunteerPresenter.MajorDeleteListener,
        SelectSpecialtiesAdapter.SelectionListener, FilterView.FilterSearchCallBack {

    @BindView(R.id.recycler_view)
    RefRecyclerView mRefRecyclerView;
    @BindView(R.id.progress_layout)
    ProgressLayout mProgressLayout;
    @BindView(R.id.filter_view)
    FilterView mFilterView;
    @BindView(R.id.more_tv)
    TextView mMoreTv;

    /**
     * categoryKey and subjectKey are the current filter keys sent with every search and load-more,
     * and "" means no filter.
     */
    private String categoryKey;
    private String subjectKey;
    SelectSpecialtiesAdapter adapter;
    /**
     * Held here so that initPresenter can pass it to a presenter created after setSelectListener
     * was called.
     */
    SelectSpecialtiesPresenter.FavoriteListener selectListener;

    private MoreClickListener moreListener;

    @Override
    protected void initPresenter() {
        // The presenter is created only once. The stored listener is attached right away, even if
        // it is still null.
        if (null == mPresenter) {
            mPresenter = new SelectSpecialtiesPresenter(mContext);
            mPresenter.setListener(selectListener);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.career_selectspecialties;
    }

    @Override
    protected void initEventAndData() {
        categoryKey = "";
        subjectKey = "";
        initRecyclerView();
    }

    private void initRecyclerView() {
        mFilterView.setSearchCallBack(this);
        mRefRecyclerView.setLoadMoreListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRefRecyclerView.setLayoutManager(manager);
        mRefRecyclerView.addItemDecoration(new BottomSpacingItemDecoration(DisplayUtils.dipToPx(mContext, 10.0F)));
        mRefRecyclerView.setHasFixedSize(true);
    }

    /**
     * Called by the recycler view at the end of the list; it pages with the same keys as the last
     * search.
     */
    @Override
    public void onLoadMore() {
        loadData();
    }

    /**
     * Both the keys and the filter view are cleared before searching, so the query and the filter
     * shown stay in step.
     */
    private void resetAndLoad() {
        showLoading("");
        categoryKey = "";
        subjectKey = "";
        mFilterView.reset();
        mPresenter.searchMajors(categoryKey, subjectKey);
    }

    private void loadData() {
        mPresenter.loadMoreMajors(categoryKey, subjectKey);
    }

    @Override
    public void showLoading(String message) {
        mProgressLayout.showLoading();
    }

    @Override
    public void showError(int code, String msg) {
        // The retry action clears the filters and searches again from the start.
        mProgressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAndLoad();
            }
        });
    }

    @Override
    public void showSpecialtyError() {
        // Finishes the recycler's load-more state and redraws the list.
        showSaveFailure();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showSaveSuccess() {
        // Ends the load-more state before showing the toast.
        showSaveFailure();
        ToastUtils.showToast(mContext, "没有更多了");
    }

    @Override
    public void showSpecialtyVolunteer(SelectSpicaltiesVolunteer volunteer) {
        mProgressLayout.showContent();
        mNoDataLine.setVisibility(View.GONE);
        // Each result set gets a new adapter over its search list instead of updating the old one,
        // and load-more is turned back on.
        adapter = new SelectSpecialtiesAdapter(mContext, volunteer.getSearchlist());
        adapter.setListener(this);
        mRefRecyclerView.setAdapter(adapter);
        mRefRecyclerView.setCanloadMore(true);
    }

    @BindView(R.id.no_data_line)
    LinearLayout mNoDataLine;


    @Override
    public void showSpecialtyEmpty() {
        mNoDataLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSpecialtyOptions(ArrayList<String> whelList, ArrayList<ArrayList<String>> lList, ArrayList<ArrayList<String>> wList) {
        mFilterView.setTwoLevelData(whelList, lList, wList);
    }

    /**
     * The filters are reset and the list reloaded every time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        resetAndLoad();
    }

    @Override
    public void showSaveFailure() {
        mRefRecyclerView.loadMoreComplete();
    }

    @Override
    public void showSelectedCount(int count) {
        // Example: count 3 shows "已选3个专业 >"; a count of 0 hides the label.
        if (count == 0) {
            mMoreTv.setVisibility(View.GONE);
        } else {
            mMoreTv.setVisibility(View.VISIBLE);
            mMoreTv.setText("已选" + count + "个专业 >");
        }
    }

    @Override
    public void onSelect(SelectSpecialtiesAdapter.SelectSpecialtiesHolder holder) {
        mPresenter.collectMajor(holder);
    }

    @Override
    public void onDeselect(SelectSpecialtiesAdapter.SelectSpecialtiesHolder holder) {
        mPresenter.uncollectMajor(holder);
    }

    /**
     * Works in either order: when the presenter already exists, the listener is passed to it
     * straight away.
     */
    public void setSelectListener(SelectSpecialtiesPresenter.FavoriteListener selectListener) {
        this.selectListener = selectListener;
        if (mPresenter != null)
            mPresenter.setListener(selectListener);
    }

    @Override
    public void onMajorDeleted(SelectSpicatioasMajor major) {
        // remove item
        mPresenter.removeFavorite(major);
    }

    @Override
    public void onSearch(String whelString, String lString, String wString) {
        // A null argument leaves the previous key in place. Example: onSearch(x, null, "k") sets
        // categoryKey to "k" and keeps subjectKey.
        if (null != wString) {
            categoryKey = wString;
        }
        if (null != lString) {
            subjectKey = lString;
        }
        showLoading("");
        hideInputManager(mFilterView);
        mPresenter.searchMajors(categoryKey, subjectKey);
    }

    public interface MoreClickListener {
        void onMoreClick();
    }

    /**
     * Does nothing unless setMoreListener has supplied a listener.
     */
    @OnClick(R.id.more_tv)
    public void onClick(View view) {
        if (moreListener != null)
            moreListener.onMoreClick();
    }

    public void setMoreListener(MoreClickListener moreListener) {
        this.moreListener = moreListener;
    }


}
