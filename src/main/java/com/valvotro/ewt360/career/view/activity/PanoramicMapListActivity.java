/*
 * Lists colleges that have a 3D campus map, in a two-column grid paged through
 * MapsCollegePresenter. initEventAndData loads the first page, and showCollege fills the count and
 * builds the grid. Each load-more callback from SHSwipeRefreshLayout requests the current
 * pageIndex, which showCollege and showCollegeSaved both advance by one. Pull-to-refresh is
 * disabled and onRefresh is empty. The button opens School3DSearchActivity.
 */
package com.valvotro.ewt360.career.view.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.R2;
import com.valvotro.ewt360.career.contract.MapsCollegeContract;
import com.valvotro.ewt360.career.model.MapsCollege;
import com.valvotro.ewt360.career.presenter.MapsCollegePresenter;
import com.valvotro.ewt360.career.view.adapter.PanoramicMapListAdapter;
import com.valvotro.ewt360.career.widget.GridSpacingItemDecoration;
import com.valvotro.ewt360.career.widget.swiperefreshlayout.SHSwipeRefreshLayout;
import com.valvotro.moses.annotation.AliasName;

@AliasName("career_panoramic_map_list_page")
@Route(path = "/career_plann/open_panoramic_map")
public class PanoramicMapListActivity extends BasePresenterActivity<MapsCollegePresenter> implements MapsCollegeContract.View2, SHSwipeRefreshLayout.OnRefreshListener {

    @BindView(R2.id.school_num_tv)
    TextView mSchoolNumTv;
    @BindView(R2.id.recylerview)
    RecyclerView mRecylerview;
    @BindView(R2.id.progress_layout)
    ProgressLayout mProgressLayout;
    @BindView(R2.id.swf_map_refresh)
    SHSwipeRefreshLayout mSwipeRefreshPlus;
    PanoramicMapListAdapter adapter;
    @BindView(R2.id.title)
    TextView mTitleTv;
    @BindView(R2.id.button)
    ImageView mImageView;

    /**
     * The next page to request. It starts at 1 and advances only in the success callbacks, so a
     * failed or empty request is retried with the same number.
     */
    private int pageIndex = 1;

    @Override
    public void showLoading(String msg) {
        mProgressLayout.showLoading();
    }

    @Override
    public void showError(int errorType, String errorMsg) {
        // The retry reloads pageIndex with the full loading state. Because pageIndex only grows on
        // success, the same page is requested again.
        mProgressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage(pageIndex);
            }
        });

    }

    @Override
    protected int getLayout() {
        return R.layout.career_panoramic_map_list;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new MapsCollegePresenter();
    }

    @Override
    protected void initEventAndData() {
        mImageView.setVisibility(View.VISIBLE);
        mSwipeRefreshPlus.setOnRefreshListener(this);

        // Pull-to-refresh stays off, but load-more still reaches onLoadMore.
        mSwipeRefreshPlus.setRefreshEnable(false);

        mTitleTv.setText("3D校园全景地图");
        loadPage(pageIndex);
    }

    /**
     * The parameter shadows the field. loadPage shows the loading state and calls loadMapsCollege,
     * while loadNextPage calls loadMoreMapsCollege without a loading state. Both pass an empty
     * string as the first argument.
     */
    private void loadPage(int pageIndex) {
        showLoading("");
        mPresenter.loadMapsCollege("", pageIndex);
    }

    private void loadNextPage(int pageIndex) {
        mPresenter.loadMoreMapsCollege("", pageIndex);
    }

    @Override
    public void showCollege(MapsCollege college) {
        // For example, when page 1 arrives, pageIndex becomes 2, so the first onLoadMore asks for
        // page 2.
        pageIndex++;
        mProgressLayout.showContent();
        // recordcount is turned into text by concatenating it with an empty string.
        mSchoolNumTv.setText(college.recordcount + "");
        // A new adapter, layout manager and spacing decoration are created on each call. The
        // adapter wraps college.list with a 2-column, 12dp spacing grid.
        adapter = new PanoramicMapListAdapter(mContext, getWidth(), college.list);
        GridLayoutManager manager = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
        mRecylerview.setLayoutManager(manager);
        mRecylerview.addItemDecoration(new GridSpacingItemDecoration(2, DisplayUtils.dipToPx(mContext, 12.0F), true));
        mRecylerview.setHasFixedSize(true);
        mRecylerview.setAdapter(adapter);
    }


    @Override
    public void showCollegeSaved(MapsCollege college) {
        pageIndex++;
        // The college argument is not read here. The adapter is only told that its data changed,
        // and the load-more indicator is stopped.
        adapter.notifyDataSetChanged();
        mSwipeRefreshPlus.finishLoadMore();
    }

    @Override
    public void showCollegeEmpty() {
        // On an empty page, pageIndex is not advanced, and the load-more indicator is stopped so
        // it does not spin forever.
        ToastUtils.showToast(this, "");
        mSwipeRefreshPlus.finishLoadMore();
    }

    @Override
    public void onRefresh() {
    }

    @OnClick(R2.id.button)
    public void onClick(View view) {
        // The button starts the 3D school search screen, with this activity as context.
        School3DSearchActivity.start(this);
    }

    @Override
    public void onLoadMore() {
        // Requests whatever page pageIndex currently holds.
        loadNextPage(pageIndex);
    }
}
