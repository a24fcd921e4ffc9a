/*
 * Shows the sessions of a live course series as tab 0 of LiveBroadcastDetailsActivity, using
 * LiveBroadcaseListAdapter over a list the host passes in with setBroadcastList. Whenever the page
 * becomes visible, either by resuming while visible or by the pager marking it visible, it asks
 * the activity to select its tab. Tapping a row opens the live player or the replay player,
 * depending on the session status and on whether the series or that session is signed up for.
 * Otherwise it shows a toast.
 */
package com.valvotro.ewt360.eroom.live.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.LoadingFooter;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.live.activity.LiveBroadcastDetailsActivity;
import com.valvotro.ewt360.eroom.live.activity.ReplayVideoPlayerActivity;
import com.valvotro.ewt360.eroom.live.adapter.LiveBroadcaseListAdapter;
import com.valvotro.ewt360.eroom.model.LiveItemDetailsBean;
import com.valvotro.ewt360.eroom.view.activity.MstLiveVideoPlayerActivity;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;

@AliasName("eroom_live_broadcast_list_page")
public class LiveBroadcastListFragment extends BaseLiveBoradcastFragment {

    @BindView(R.id.line_forum_net)
    ProgressLayout line_forum_net;
    @BindView(R.id.id_stickynavlayout_innerscrollview)
    AutoLoadListView mAutoLoadListView;
    private ArrayList<LiveItemDetailsBean> broadcastList;
    private LiveBroadcaseListAdapter adapter;

    public static LiveBroadcastListFragment newInstance() {
        return new LiveBroadcastListFragment();
    }

    @Override
    protected int getPageIndex() {
        // The list is always reported as the first tab.
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both hooks report because which one fires when the page shows depends on the pager and
        // the lifecycle, so the report can run twice.
        if (getUserVisibleHint()) {
            reportPageToActivity();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            reportPageToActivity();
        }
    }

    @Override
    public View getScrollableView() {
        return mAutoLoadListView;
    }


    /**
     * The loading and error callbacks are empty because the data arrives ready-made and the page
     * stays in its content state.
     */
    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(int errCode, String errMsg) {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.eroom_list_fragment;
    }

    @Override
    protected void initEventAndData() {
        // Switches the ProgressLayout to its content state right away, since nothing is loaded
        // here.
        line_forum_net.showContent();
        setupListView();
    }

    /**
     * Call this before initEventAndData. setupListView hands the current reference to the adapter,
     * and a later call changes only this field, which the click handler reads, not the list the
     * adapter shows.
     */
    public void setBroadcastList(ArrayList<LiveItemDetailsBean> broadcastList) {
        this.broadcastList = broadcastList;
    }


    /**
     * 设置 ListView
     */
    private void setupListView() {
        adapter = new LiveBroadcaseListAdapter(getActivity(), broadcastList);
        mAutoLoadListView.setAdapter(adapter);
        mAutoLoadListView.setDividerHeight(0);
        // The list never loads more, so the loading footer is put in its end state and hidden.
        mAutoLoadListView.setState(LoadingFooter.FooterState.TheEnd);
        mAutoLoadListView.hideFooter();
        // Adds a blank spacer 80 dp tall and 20 px wide below the last row, filled with the page
        // background colour.
        TextView textView = new TextView(getActivity());
        textView.setBackgroundResource(R.color.main_background);
        textView.setWidth(20);
        textView.setHeight(DisplayUtils.dipToPx(getActivity(), 80.0F));
        mAutoLoadListView.addFooterView(textView);
        mAutoLoadListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The spacer sits at position broadcastList.size(), so this bound check ignores
                // taps on it. For example, with 5 sessions, position 5 is the spacer.
                if (broadcastList != null && position < broadcastList.size()) {
                    LiveItemDetailsBean item = broadcastList.get(position);
                    switch (item.status) {
                        // Rows with status 0 or 2 do nothing on tap.
                        case 0:
                        case 2:
                            break;
                        case 1://正在直播
                            // Signing up for the series unlocks every session; otherwise the
                            // session's own issignup flag decides. Unlike reportPageToActivity,
                            // this cast is not wrapped in a catch, so the fragment must be hosted
                            // by LiveBroadcastDetailsActivity.
                            if (((LiveBroadcastDetailsActivity) getActivity()).isSeriesSignup()) {
                                MstLiveVideoPlayerActivity.start(mContext, item.courseid);
                            } else if (item.issignup) {
                                MstLiveVideoPlayerActivity.start(mContext,item.courseid);
                            } else {
                                ToastUtils.showToast(getActivity(),"报名后才能观看直播哦...");
                            }
                            break;
                        case 3://视频回放中
                            if (((LiveBroadcastDetailsActivity) getActivity()).isSeriesSignup()) {
                                // The replay player also needs the series id from the host
                                // activity, not just the course id.
                                ReplayVideoPlayerActivity.start(mContext, ((LiveBroadcastDetailsActivity) getActivity()).getSeriesId(), item.courseid, false);
                            } else if (item.issignup) {
                                ReplayVideoPlayerActivity.start(mContext, ((LiveBroadcastDetailsActivity) getActivity()).getSeriesId(), item.courseid, false);
                            } else {
                                ToastUtils.showToast(getActivity(),"购买后才能观看回放哦...");
                            }
                            break;
                    }
                }
            }
        });
    }

}
