/*
 * Shows the admission details for one volunteer entry passed in the arguments under "item". The
 * header shows the region and subject type, the year with level and batch, and a highlighted
 * cutoff score and rank. Below it is a paged list of majors loaded through the apply action. Each
 * page's callback appends to majorList and sets the list footer to Idle or TheEnd by comparing the
 * list size with RecordCount. A "COLLECT_MAJOR" event collects or uncollects one major through
 * NetworkUtil, which answers through onCollectSuccess or onCollectFailed. The host activity's
 * button opens the college's web page, first offering a network dialog when the device is offline.
 */
package com.valvotro.ewt360.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.prefs.UserSession;
import com.valvotro.ewt360.entity.ApiEntity.VolunteerDataItem;
import com.valvotro.ewt360.entity.ApiEntity.request.MajorCollectReqEntity;
import com.valvotro.ewt360.entity.ApiEntity.response.MajorCollecDetailRsp;
import com.valvotro.ewt360.entity.ApiEntity.response.MajorCoollectEntity;
import com.valvotro.ewt360.util.JsonUtils;
import com.valvotro.ewt360.util.NetworkUtil;
import com.valvotro.ewt360.protocol.UrlBuilder;
import com.valvotro.ewt360.protocol.action.ActionCallback2;
import com.valvotro.ewt360.ui.ActivityStack;
import com.valvotro.ewt360.ui.NetworkDialogFragment;
import com.valvotro.ewt360.ui.activity.MainActivity;
import com.valvotro.ewt360.ui.activity.WebContentActivity;
import com.valvotro.ewt360.ui.adapter.CollegeAdapter;
import com.valvotro.ewt360.ui.widget.AutoLoadListView;
import com.valvotro.ewt360.ui.widget.LoadingFooter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CollectionVoluntaryFragment extends BaseFragment implements View.OnClickListener, NetworkUtil.CollectCallback {
    /**
     * Read from the arguments in initData; each loadPage call overwrites its page field, and
     * showToudangScore may replace its score with "--".
     */
    VolunteerDataItem volunteerItem;//院校详情实体 || 志愿专业详情实体
    @ViewInject(R.id.arts_or_sciences)
    TextView categoryText;//文理科
    @ViewInject(R.id.batches)
    TextView batchText;//批次
    @ViewInject(R.id.plunge_file)
    TextView toudangScoreText;//投档线
    @ViewInject(R.id.examination_rank)
    TextView toudangRankText;//投档线位次

    @ViewInject(R.id.ranking_list)
    AutoLoadListView rankingList;

    /**
     * Reassigned in initData to the view with this id in the host activity's layout.
     */
    @ViewInject(R.id.button)
    private ImageView searchButton;
    /**
     * Holds every loaded page in order; the adapter is built on this same list, so appending to it
     * and then calling notifyDataSetChanged refreshes the rows.
     */
    private ArrayList<MajorCoollectEntity> majorList;
    private CollegeAdapter majorAdapter;
    /**
     * Position from the last COLLECT_MAJOR event; onCollectSuccess updates the entry at this
     * index.
     */
    int selectedPosition;

    /**
     * Only the most recent page request is kept here, and onDestroy cancels it.
     */
    private Callback.Cancelable requestHandle;
    /**
     * One-based page counter; it is moved back after a failed load so the next attempt asks for
     * the same page again.
     */
    int currentPage = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_collection_voluntary, container, false);
        // Fills the @ViewInject fields from the inflated layout, which initData needs when it runs
        // from onViewCreated.
        x.view().inject(this, result);
        EventBus.getDefault().register(this);
        return result;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    private void initData() {
        // Without arguments there is no entry to show, so the host activity is closed.
        if (getArguments() == null) {
            getActivity().finish();
        } else {
            volunteerItem = (VolunteerDataItem) getArguments().getSerializable("item");
            currentPage = 1;
            majorList = new ArrayList<>();
            // The request is asynchronous, and majorList already exists, so its callback can
            // append even before the adapter is attached below.
            loadPage(volunteerItem,currentPage);
            searchButton = (ImageView) getActivity().findViewById(R.id.button);
            searchButton.setImageResource(R.drawable.btn_baokao_search_detail_selector);
            searchButton.setVisibility(View.VISIBLE);
            searchButton.setOnClickListener(this);
            // openCollegeDetail builds its URL from CollegeId, so the button is hidden unless the
            // id is positive.
            if (volunteerItem.CollegeId <= 0) {
                searchButton.setVisibility(View.GONE);
            } else {
                searchButton.setVisibility(View.VISIBLE);
            }
            showCategory();
            showBatch();
            showToudangScore();
            showToudangRank();


            majorAdapter = new CollegeAdapter(getActivity(), majorList);
            rankingList.setAdapter(majorAdapter);
            rankingList.setNoMoreStr("暂无更多数据");

            // The counter is raised before the request and lowered again by loadPage on failure.
            // For example, if page 2 fails, currentPage returns to 1 and the next load asks for
            // page 2 again.
            rankingList.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
                @Override
                public void onLoadNext() {
                    currentPage++;
                    loadPage(volunteerItem, currentPage);
                }
            });
        }
    }

    /**
     * Writes the page number into the shared item and queries it. The callback updates the list
     * and footer, or moves the page counter back.
     */
    void loadPage(VolunteerDataItem volunteerDataItem, final int page) {
        volunteerDataItem.page = page;
        requestHandle = MstApplication.getInstance().getApplyAction().queryMajorDetails(volunteerDataItem, new ActionCallback2(getActivity()) {
            @Override
            public void onResult(boolean isSuccess, int statusCode, String operateRecords, String... extras) {
                // The fragment is no longer attached, so its views and resources are not touched.
                if (getActivity() == null) {
                    return;
                }
                if (isSuccess) {
                    MajorCollecDetailRsp rsp = JsonUtils.fromJson(operateRecords, MajorCollecDetailRsp.class);
                    // A body that cannot be parsed sends the user to MainActivity and closes this
                    // screen.
                    if (rsp == null) {
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        context.startActivity(intent);
                        getActivity().finish();
                        return;
                    }
                    MajorCoollectEntity major = new MajorCoollectEntity();
                    // A missing list counts as a failed page: the counter is moved back and the
                    // footer returns to Idle so loading can be retried.
                    if (rsp.List == null || majorList == null) {
                        currentPage = page - 1;
                        rankingList.setState(LoadingFooter.LoadingState.Idle);
                        return;
                    }
                    majorList.addAll(rsp.List);
                    // With RecordCount 25 and pages of 10, the sizes 10 and 20 leave the footer
                    // Idle, and 25 sets TheEnd. When the first page already holds every record,
                    // the footer is hidden.
                    if (majorList.size() < rsp.RecordCount) {
                        rankingList.setState(LoadingFooter.LoadingState.Idle);
                    } else {
                        rankingList.setState(LoadingFooter.LoadingState.TheEnd);
                        if (page == 1) {
                            rankingList.hideFooter();
                        }
                    }
                    majorAdapter.notifyDataSetChanged();
                } else {
                    currentPage = page - 1;
                    rankingList.setState(LoadingFooter.LoadingState.Idle);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancelling the pending request here stops its callback from reaching the list after the
        // fragment is gone.
        if (requestHandle != null && !requestHandle.isCancelled()) {
            requestHandle.cancel();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCollectSuccess(int position, int logID) {
        // Stores the returned logID on the entry at selectedPosition, not at the position
        // argument; a positive ID makes the next event on that row uncollect it.
        majorList.get(selectedPosition).ID = logID;
        majorAdapter.notifyDataSetChanged();
        // The adapter holds the clicked view weakly, so it is enabled again only if it still
        // exists.
        WeakReference<View> view = majorAdapter.getClickedView();
        if (view.get() != null) {
            view.get().setEnabled(true);
        }
        // Tells other "DELETE_DATA" subscribers that the collection changed.
        EventBus.getDefault().post(0, "DELETE_DATA");

    }

    @Override
    public void onCollectFailed(int position, int logID) {
        // On failure the entry's ID is left as it was, so the row keeps its previous collect
        // state.
        WeakReference<View> view = majorAdapter.getClickedView();
        if (view.get() != null) {
            view.get().setEnabled(true);
        }
    }

    /**
     * An entry with a positive ID is uncollected by that ID; any other entry is collected by
     * sending its college, major, year, subject, level and batch.
     */
    @Subscriber(tag = "COLLECT_MAJOR")
    public void collectChange(int poistion) {
        selectedPosition = poistion;
        MajorCoollectEntity majorCoollectEntity = majorList.get(poistion);
        if (majorCoollectEntity.ID > 0) {
            NetworkUtil.uncollectMajor(getActivity(), majorCoollectEntity.ID + "", 0, this);
        } else {

            MajorCollectReqEntity entity = new MajorCollectReqEntity();
            entity.collegename = majorCoollectEntity.CollegeName;
            entity.majorname = majorCoollectEntity.MajorName;
            entity.years = majorCoollectEntity.Years;
            entity.wl = majorCoollectEntity.WL;
            entity.bz = majorCoollectEntity.BZ;
            entity.pici = majorCoollectEntity.PiCi;
            NetworkUtil.collectMajor(getActivity(), entity, 0, this);
        }
    }

    /*****************************************
     * 顶部条颜色显示
     *****************************************/
    void showCategory() {
        // Region name followed by the subject label: "1" gives 文科, "2" gives 理科, and any other
        // value gives 未分科.
        StringBuilder builder = new StringBuilder(NetworkUtil.getRegionName(getResources(), UserSession.getRegion(getActivity())));
        if (UserSession.getSubjectType(getActivity()).equals("1")) {
            builder.append("文科");
        } else if (UserSession.getSubjectType(getActivity()).equals("2")) {
            builder.append("理科");
        } else {
            builder.append("未分科");
        }
        categoryText.setText(builder.toString());
    }

    void showBatch() {
        // Builds the year, then "(本科" when BZ equals "b" ignoring case and "(专科" otherwise, then
        // the formatted batch and "批)". The result is appended to the view's existing text.
        StringBuilder builder = new StringBuilder(Integer.toString(volunteerItem.Years)).append("年录取专业详情");
        if ("b".equalsIgnoreCase(volunteerItem.BZ)) {
            builder.append("(本科");
        } else {
            builder.append("(专科");
        }

        builder.append(NetworkUtil.formatBatch(volunteerItem.PiCi)).append("批)");
        batchText.append(builder.toString());
    }


    void showToudangScore() {
        // A score of "0" is shown as "--".
        if ("0".equals(volunteerItem.ToudangScore)) {
            volunteerItem.ToudangScore = "--";
        }
        String toudang = volunteerItem.ToudangScore;
        StringBuilder stringBuilder = new StringBuilder("投档线：" + toudang).append(" 分");
        toudangScoreText.append(stringBuilder.toString());
        SpannableStringBuilder spb = new SpannableStringBuilder(toudangScoreText.getText().toString());
        // The span starts at index 4, after the four-character label "投档线：", and stops one
        // character before the end. For "投档线：560 分" it colors "560 ". This relies on the view
        // being empty before the append.
        spb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff5f3f)), 4, (toudangScoreText.length() - 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        toudangScoreText.setText(spb);
    }

    void showToudangRank() {
        String rank = volunteerItem.ToudangWeiCi;
        toudangRankText.append("投档线位次：" + rank);
        SpannableStringBuilder spb = new SpannableStringBuilder(toudangRankText.getText().toString());
        // The label "投档线位次：" is six characters, so the span colors everything after it up to the
        // end.
        spb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff5f3f)), 6, (toudangRankText.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        toudangRankText.setText(spb);
    }

    /*****************************************
     * 打开该院校详情页
     *****************************************/
    public void openCollegeDetail() {
        String collegeCategory = NetworkUtil.getCategoryName(getResources(), UserSession.getSubjectType(getActivity()));
        // The college page gets "w" only when the category name is 文科; any other category sends
        // "l".
        String wl = collegeCategory.equals("文科") ? "w" : "l";
        Intent i = new Intent(getActivity(), WebContentActivity.class);
        i.putExtra("url", UrlBuilder.buildCollegeUrl(String.valueOf(volunteerItem.CollegeId), wl, UserSession.getUserKey(getActivity())));
        getActivity().startActivity(i);
        // Closes the loading indicator that the offline path shows before calling this method.
        dismissLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                // When offline, a dialog is added through the current top activity's fragment
                // manager. Once a network connects, it shows loading and opens the college page.
                // commitAllowingStateLoss lets the add proceed even after that activity has saved
                // its state.
                if (NetworkUtil.getNetworkState(getActivity()) == NetworkUtil.NetworkState.OFFLINE) {
                    FragmentManager fm = ((FragmentActivity) ActivityStack.currentActivity()).getSupportFragmentManager();
                    NetworkDialogFragment dialog = (NetworkDialogFragment) NetworkDialogFragment.newInstance(getActivity(), "请选择你要打开的网络", "WIFI", "移动网路", new NetworkDialogFragment.NetworkConnectionListener() {
                        @Override
                        public void onConnected() {
                            showLoading(getString(R.string.loading));
                            openCollegeDetail();
                        }
                    });
                    dialog.setCancelable(true);
                    fm.beginTransaction().add(dialog, null).commitAllowingStateLoss();
                } else {
                    openCollegeDetail();
                }
                break;
        }
    }
}
