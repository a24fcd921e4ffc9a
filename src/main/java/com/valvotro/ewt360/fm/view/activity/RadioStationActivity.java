/*
 * Builds the radio station home screen from five presenter callbacks: a horizontal list of
 * stations, a paged set of columns, a hot-station grid, function entrances and a type result.
 * initEventAndData shows the loading state and fires four independent loads, and each callback
 * fills only its own section. Each show method except showTypes then switches the progress layout
 * to content, so whichever response arrives first ends the loading state. Station and hot lists
 * are kept as fixed instances that the adapters wrap, so a later response only needs a refill and
 * a notify. A load error shows a retry view that repeats the same four loads.
 */
package com.valvotro.ewt360.fm.view.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.ui.widget.HorizontalRecyclerView;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.adapter.ColumnViewpagerUtil;
import com.valvotro.ewt360.fm.adapter.HotGridViewAdapter;
import com.valvotro.ewt360.fm.adapter.NewHorizontalRecycleAdapter;
import com.valvotro.ewt360.fm.contract.FmHomeContract;
import com.valvotro.ewt360.fm.presenter.FmHomePresenter;
import com.valvotro.ewt360.fm.model.ColumnBean;
import com.valvotro.ewt360.fm.model.FMTypebean;
import com.valvotro.ewt360.fm.model.RadioStationBean;
import com.valvotro.ewt360.fm.view.widget.CustomGridView;
import com.valvotro.ewt360.fm.view.widget.FmFunctionEntranceView;
import com.valvotro.moses.annotation.AliasName;
import com.valvotro.moses.Moses;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@AliasName("fm_ration_station")
@Route(path = "/radio_station/open_radio_station")
public class RadioStationActivity extends FmBaseActivity<FmHomePresenter> implements FmHomeContract.FmHomeView {

    @BindView(R.id.redesigned_fm_pl)
    ProgressLayout mProgressLayout;

    @BindView(R.id.redesigned_fm_main_scrollview)
    ScrollView mScrollView;

    @BindView(R.id.redesigned_fm_tv_title)
    TextView mTitle;

    @BindView(R.id.redesigned_fm_recyclerview_radio_station_new)
    HorizontalRecyclerView mHorizontalRecyclerView;

    @BindView(R.id.redesigned_fm_viewpager_radio_station_column)
    ViewPager mColumnViewPager;

    @BindView(R.id.redesigned_fm_gridview_radio_station_hot)
    CustomGridView mHotGridView;

    @BindView(R.id.redesigned_fm_fmfunctionentranceview)
    FmFunctionEntranceView mFmFunctionEntranceView;

    @BindView(R.id.redesigned_fm_new_margin_top_view)
    View marginView;


    /**
     * Each list is cleared and refilled with the latest response for its section.
     */
    ArrayList<RadioStationBean> radioStations = new ArrayList<>();
    ArrayList<ColumnBean> columns = new ArrayList<>();
    ArrayList<RadioStationBean> hotStations = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.fm_activity_radio_station;
    }


    @Override
    protected void initEventAndData() {
        // Loading stays visible until the first show callback calls showContent.
        showLoading("");
        mTitle.setText("电台");
        initPlayButton();
        // The four loads are not chained, so their responses may arrive in any order. Each one
        // updates a separate section.
        presenter.loadRecommendStations();
        presenter.loadRadioStations();
        presenter.loadColumns();
        presenter.loadTypes();
        initFunctionEntrance();
    }

    private void initFunctionEntrance() {
        mFmFunctionEntranceView.setOnClickCallback(new FmFunctionEntranceView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only the tapped entrance position is passed on; the presenter decides what to do
                // with it.
                presenter.selectType(position);
            }
        });
    }

    /**
     * Created on the first station response and then reused. Because it wraps the radioStations
     * list itself, later responses only need notifyDataSetChanged.
     */
    private NewHorizontalRecycleAdapter horizontalAdapter;

    private void setupHorizontalRecycler() {
        // The first call attaches the adapter together with a horizontal LinearLayoutManager.
        // Every later call just refreshes the existing adapter.
        if (horizontalAdapter == null) {
            horizontalAdapter = new NewHorizontalRecycleAdapter(mContext, radioStations);
            mHorizontalRecyclerView.setAdapter(horizontalAdapter);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mHorizontalRecyclerView.setLayoutManager(manager);
        } else {
            horizontalAdapter.notifyDataSetChanged();
        }
    }

    ColumnViewpagerUtil columnUtil;

    /**
     * Unlike the station and hot sections, this builds a new ColumnViewpagerUtil on every
     * non-empty columns response, always over the shared columns list.
     */
    private void setupColumnViewPager() {
        columnUtil = new ColumnViewpagerUtil(this, mColumnViewPager, columns);
        columnUtil.setup();
        columnUtil.setOnColumnClickListener(new ColumnViewpagerUtil.ColumnClickListener() {
            @Override
            public void onColumnClick(View view, int position) {
                try {
                    // The position indexes the columns list. For example, a tap on position 2
                    // opens the detail screen for columns.get(2) with its programaid and ptype,
                    // then records a click event whose "column" parameter is 2.
                    ColumnDetailActivity.start(RadioStationActivity.this,
                            columns.get(position).programaid, columns.get(position).ptype);
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("column", position);
                    Moses.trackClick("4.0.2", params);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private HotGridViewAdapter hotGridAdapter;

    /**
     * Follows the same create-once-then-notify pattern as setupHorizontalRecycler, but for the
     * hotStations list.
     */
    private void setupHotGrid() {
        if (hotGridAdapter == null) {
            hotGridAdapter = new HotGridViewAdapter(mContext, hotStations);
            mHotGridView.setAdapter(hotGridAdapter);
        } else {
            hotGridAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.redesigned_fm_title_back)
    public void onClick(View view) {
        // The back button is the only view bound to this handler.
        if (view.getId() == R.id.redesigned_fm_title_back) {
            finish();
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new FmHomePresenter();
    }


    @Override
    public void showLoading(String msg) {
        mProgressLayout.showLoading();
    }

    @Override
    public void showError(int errorType, String msg) {
        // Retrying re-runs only the four loads. The entrance click listener set during init is
        // still attached, so it is not registered again.
        mProgressLayout.showErrorWithDrawable(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**
                 * 重新获取数据
                 */
                presenter.loadRecommendStations();
                presenter.loadRadioStations();
                presenter.loadColumns();
                presenter.loadTypes();
            }
        }, getResources().getDrawable(R.drawable.redesigned_fm_btn_no_network));
    }

    @Override
    public void showRadioStations(ArrayList<RadioStationBean> stations) {
        // Clearing and refilling keeps the same list instance that the horizontal adapter holds,
        // which is why a notify is enough.
        radioStations.clear();
        radioStations.addAll(stations);
        setupHorizontalRecycler();
        mProgressLayout.showContent();
    }

    @Override
    public void showColumns(ArrayList<ColumnBean> column) {
        // A null or empty response leaves the previous columns and pager untouched, but the
        // content is still shown.
        if (column != null && column.size() > 0) {
            columns.clear();
            columns.addAll(column);
            setupColumnViewPager();
        }
        mProgressLayout.showContent();
    }

    @Override
    public void showHotStations(ArrayList<RadioStationBean> hotstation) {
        hotStations.clear();
        hotStations.addAll(hotstation);
        setupHotGrid();
        mProgressLayout.showContent();
    }

    @Override
    public void showEntrances(List<FmFunctionEntranceView.EntranceItem> entranceItems) {
        mFmFunctionEntranceView.setItems(entranceItems);
        // The margin view appears only when there are more than three items. For example, four
        // entrances make it visible, while three, zero or null hide it.
        if (entranceItems == null || entranceItems.size() <= 3) {
            marginView.setVisibility(View.GONE);
        } else {
            marginView.setVisibility(View.VISIBLE);
        }
        mProgressLayout.showContent();
    }

    @Override
    public void showTypes(FMTypebean type) {
        // A null type is ignored. Otherwise the id and typename open AllColumnListActivity.
        if (type != null) {
            AllColumnListActivity.start(this, type.id, type.typename);
        }
    }
}
