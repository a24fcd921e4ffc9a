/*
 * Shows one column's details and its radio stations. initEventAndData reads the "pid"/"ptype"
 * extras and asks presenter3 to load the column, and the presenter answers through showColumn or
 * showError. showColumn fills the collapsing header (title, image, listen count, description) and
 * appends the column's stations to the list the adapter shows. The progress layout moves between
 * loading, content, and an error view whose tap retries the load. An app-bar offset listener
 * tracks an expanded, collapsed or idle state and swaps the toolbar icon and the two attention
 * buttons on each change.
 */
package com.valvotro.ewt360.fm.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.R2;
import com.valvotro.ewt360.fm.adapter.ColumnRecycleAdapter;
import com.valvotro.ewt360.fm.contract.ColumnDetailContract;
import com.valvotro.ewt360.fm.presenter.ColumnPresenter;
import com.valvotro.ewt360.fm.model.ColumnBean;
import com.valvotro.ewt360.fm.model.RadioStationBean;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;

@Route(path = "/radio_station/open_column_detail")
@AliasName("fm_column_detail")
public class ColumnDetailActivity extends FmBaseCompatActivity<ColumnPresenter> implements AppBarLayout.OnOffsetChangedListener, ColumnDetailContract.ColumnDetailView {
    @Autowired(name = "pid")
    int columnId;
    @Autowired(name = "ptype")
    int columnType;
    @BindView(R2.id.redesigned_fm_column_pl)
    ProgressLayout mProgressLayout;
    @BindView(R2.id.redesigned_fm_app_bar)
    AppBarLayout appBarLayout;
    @BindView(R2.id.redesigned_fm_toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R2.id.redesigned_fm_toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.redesigned_fm_btn_attention_show)
    Button mAttentionButton;
    @BindView(R2.id.redesigned_fm_btn_attention_toolbar)
    Button mCollapseAttentionButton;
    @BindView(R2.id.redesigned_fm_recyclerView_column_list)
    RecyclerView mColumnRecyclerView;
    @BindView(R2.id.redesigned_fm_img_column_detail)
    ImageView mColumnDetailImg;
    @BindView(R2.id.redesigned_fm_tv_column_listen_num)
    TextView mColumnListenNumTv;
    @BindView(R2.id.redesigned_fm_tv_column_detail)
    TextView mColumnDetailTv;




    /**
     * Holds the last app-bar state seen by onOffsetChanged. View changes happen only when this
     * differs from the new state.
     */
    private ExpandState appBarState = ExpandState.IDLE;
    /**
     * Shared with columnAdapter, which shows this list. showColumn appends to it and then notifies
     * the adapter.
     */
    private ArrayList<RadioStationBean> radioStations = new ArrayList<>();
    private ColumnRecycleAdapter columnAdapter;
    /**
     * Null until showColumn runs, and showColumnDetail reads it without a check.
     */
    private ColumnBean column;

    /**
     * Activity间跳转
     */
    public static void start(Context context, int id, int type) {
        // No new-task flag is added here, so the context is expected to be an Activity.
        Intent intent = new Intent(context, ColumnDetailActivity.class);
        intent.putExtra("pid", id);
        intent.putExtra("ptype", type);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fm_activity_new_column;
    }

    /**
     * setupRecyclerView runs after loadColumn starts the request. showColumn needs columnAdapter
     * to exist by the time the presenter answers.
     */
    @Override
    protected void initEventAndData() {
        initPlayButton();
        loadColumn();
        setupRecyclerView();
    }

    private void loadColumn() {
        // Shown first so that the progress layout covers the screen until showColumn or showError
        // replaces it.
        showLoading("");
        Intent intent = getIntent();
        if (intent != null) {
            columnId = intent.getIntExtra("pid", 0);
            columnType = intent.getIntExtra("ptype", 0);
        }
        // This method also runs on each error retry, so the listener and the action bar are set
        // again then.
        appBarLayout.addOnOffsetChangedListener(this);
        setSupportActionBar(mToolbar);

        presenter3.loadColumn(columnId, columnType);
    }

    private void setupRecyclerView() {
        // Only the first call builds the adapter and a vertical layout manager. Later calls just
        // refresh the existing adapter.
        if (columnAdapter == null) {
            columnAdapter = new ColumnRecycleAdapter(activity, radioStations);
            mColumnRecyclerView.setAdapter(columnAdapter);
            LinearLayoutManager manager = new LinearLayoutManager(activity);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            mColumnRecyclerView.setLayoutManager(manager);
            mColumnRecyclerView.setNestedScrollingEnabled(false);
        } else {
            columnAdapter.notifyDataSetChanged();
        }
    }

    private void showColumnDetail() {
        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.color_434f59));
        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(R.color.color_434f59));
        collapsingToolbarLayout.setTitle(column.programaname);
        if (TextUtils.isEmpty(column.detailimg)) {   //如果电台详情图片地址为""，就设置为appimg
            column.detailimg = column.appimg;
        }
        // The drawable is the placeholder shown while the image loads.
        ImageLoaderFactory.getInstance().loadWithPlaceholder(this, column.detailimg, R.drawable.redesigned_fm_img_column_detail_img, mColumnDetailImg);
        mColumnListenNumTv.setText(column.totalhitsstr);
        mColumnDetailTv.setText(column.description);
        // Switches from the loading or error view to the content.
        mProgressLayout.showContent();
    }


    @OnClick({R2.id.redesigned_fm_btn_attention_show, R2.id.redesigned_fm_btn_attention_toolbar})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.redesigned_fm_btn_attention_show) {

        } else if (id == R.id.redesigned_fm_btn_attention_toolbar) {

        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Offset 0 is fully expanded, and an absolute offset at least equal to the total scroll
        // range is fully collapsed. With a range of 300, -300 is collapsed and -120 is idle.
        if (verticalOffset == 0) {
            // Icons and buttons change only on a state transition, not on every offset event.
            if (appBarState != ExpandState.EXPANDED) {
                mToolbar.setNavigationIcon(R.drawable.redesigned_fm_column_back);
                mCollapseAttentionButton.setVisibility(View.GONE);
                mAttentionButton.setVisibility(View.VISIBLE);
            }
            appBarState = ExpandState.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (appBarState != ExpandState.COLLAPSED) {
                mToolbar.setNavigationIcon(R.drawable.redesigned_fm_column_back_2);
                mCollapseAttentionButton.setVisibility(View.VISIBLE);
                mAttentionButton.setVisibility(View.GONE);
            }
            appBarState = ExpandState.COLLAPSED;
        } else {
            if (appBarState != ExpandState.IDLE) {
                mToolbar.setNavigationIcon(R.drawable.redesigned_fm_column_back);
                mCollapseAttentionButton.setVisibility(View.GONE);
                mAttentionButton.setVisibility(View.VISIBLE);
            }
            appBarState = ExpandState.IDLE;
        }
        // Both branches hide both attention buttons, so after any offset event they end up gone
        // whatever the state branch set.
        if (columnType == 0) {
            mAttentionButton.setVisibility(View.GONE);
            mCollapseAttentionButton.setVisibility(View.GONE);
        } else {
            mAttentionButton.setVisibility(View.GONE);
            mCollapseAttentionButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's navigation button, which is set up through
        // setSupportActionBar in loadColumn.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initPresenter() {
        presenter3 = new ColumnPresenter();
    }

    @Override
    public void showLoading(String msg) {
        mProgressLayout.showLoading();
    }

    @Override
    public void showError(int code, String msg) {
        // Tapping the error view reruns loadColumn, which shows loading again and repeats the
        // request.
        mProgressLayout.showErrorWithDrawable(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadColumn();
            }
        }, getResources().getDrawable(R.drawable.redesigned_fm_btn_no_network));
    }

    @Override
    public void showColumn(ColumnBean bean) {
        column = bean;
        // Adds to the existing list rather than replacing it, so each call appends bean.fmlist
        // after any earlier entries.
        radioStations.addAll(bean.fmlist);
        showColumnDetail();
        columnAdapter.notifyDataSetChanged();
    }

    public enum ExpandState {
        EXPANDED,
        COLLAPSED,
        IDLE;
    }
}
