/*
 * Shows one school's historical admission records per major as a paged list, with header lines for
 * region and subject, year and batch, cutoff score, cutoff rank and, for province type 0, the
 * over-score. onCreateView reads the query entity and over-score from the arguments and picks a
 * layout by province type; onViewCreated then runs setupViews, which starts the first page load
 * and builds the adapter over the shared entries list that loadPage appends to. Taps on an item's
 * collect icon go through onClick to NetworkUtil, whose callbacks update FavoriteId and set
 * dataChanged, which onDestroyView turns into two EventBus posts.
 */
package com.valvotro.ewt360.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.adapter.CommonListAdapter;
import com.valvotro.ewt360.adapter.ItemViewHolder;
import com.valvotro.ewt360.entity.ApiEntity.request.HistoryQuLuProfessionalEntity;
import com.valvotro.ewt360.entity.ApiEntity.request.MajorCollectReqEntity;
import com.valvotro.ewt360.entity.ApiEntity.response.BaokaoSearchDetailRsp;
import com.valvotro.ewt360.entity.ApiEntity.response.BaokaoSearchEntity;
import com.valvotro.ewt360.protocol.UrlBuilder;
import com.valvotro.ewt360.protocol.action.ActionCallback2;
import com.valvotro.ewt360.ui.ActivityStack;
import com.valvotro.ewt360.ui.NetworkDialogFragment;
import com.valvotro.ewt360.ui.activity.WebContentActivity;
import com.valvotro.ewt360.ui.widget.AutoLoadListView;
import com.valvotro.ewt360.ui.widget.LoadingFooter;
import com.valvotro.ewt360.user.UserSession;
import com.valvotro.ewt360.utils.JsonUtils;
import com.valvotro.ewt360.utils.NetworkUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BaokaoSearchDetailFragment extends BaseFragment implements View.OnClickListener, NetworkUtil.CollectCallback {
    @ViewInject(R.id.arts_or_sciences)
    TextView        artsOrSciencesView;
    @ViewInject(R.id.batches)
    TextView        batchesView;
    @ViewInject(R.id.plunge_file)
    TextView        plungeFileView;
    @ViewInject(R.id.examination_rank)
    TextView        examinationRankView;
    @ViewInject(R.id.ranking_list)
    AutoLoadListView rankingListView;
    @ViewInject(R.id.average_score)
    TextView        averageScoreView;
    @ViewInject(R.id.super_score)
    TextView        superScoreView;
    @ViewInject(R.id.wei_ci)
    TextView        weiCiView;
    @ViewInject(R.id.like)
    View            likeView;
    @ViewInject(R.id.over_score)
    TextView        overScoreView;

    /**
     * Query parameters from the "item" argument; the code also writes page, pici_name,
     * ToudangScore and provinceType into it, and copies its fields onto each loaded record.
     */
    HistoryQuLuProfessionalEntity queryEntity;
    /**
     * Picks layouts and columns: 0 shows rank and over-score, 1 shows subject level plus score,
     * any other value shows score only.
     */
    int provinceType;
    String degreeLabel;
    /**
     * The collect icon clicked last, disabled while its request runs and enabled again by either
     * collect callback.
     */
    WeakReference<View> pendingView;
    /**
     * Over-score text from the "ChaoFen" argument; "0" or empty is shown as "--".
     */
    String chaoFen;
    private ImageView actionButton;
    private ArrayList<BaokaoSearchEntity> entries;
    private CommonListAdapter adapter;
    private Callback.Cancelable           requestHandle;
    /**
     * One-based page number, raised by one for each auto-load.
     */
    int page = 1;
    /**
     * Set by a successful collect or uncollect so onDestroyView posts the change events only once.
     */
    boolean dataChanged = false;

    /**
     * The list is recreated and page reset before loadPage, so the first response appends to an
     * empty list; the adapter gets the same list object, so later addAll calls appear after
     * notifyDataSetChanged.
     */
    private void setupViews(){
        setDegreeLabel();
        page = 1;
        entries = new ArrayList<>();
        loadPage(queryEntity, page);
        // The button lives in the host activity's layout and is shown only when url_id is
        // positive, since openWebContent builds its URL from that id.
        actionButton = (ImageView)getActivity().findViewById(R.id.button);
        actionButton.setImageResource(R.drawable.btn_baokao_search_detail_selector);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(this);
        if(queryEntity.url_id <= 0){
            actionButton.setVisibility(View.GONE);
        } else {
            actionButton.setVisibility(View.VISIBLE);
        }
        // Header column labels depend on the province type, matching the per-row columns filled in
        // convert.
        if(provinceType == 0){
            weiCiView.setText("位次");
            setOverScoreText();
        }else if(provinceType == 1){
            averageScoreView.setText("选课科目");
            superScoreView.setText("分数");
            likeView.setVisibility(View.INVISIBLE);
        }else {
            averageScoreView.setText("分数");
            likeView.setVisibility(View.INVISIBLE);
            overScoreView.setVisibility(View.GONE);
        }
        setSubjectText();
        setBatchText();
        setToudangScoreText();
        setToudangRankText();
        // Uses the same split as onCreateView: types 0 and 2 get the "other" row layout, matching
        // the "other" fragment layout.
        int layoutId = R.layout.item_search_detail_item;
        if(provinceType == 2
                || provinceType == 0){
            layoutId = R.layout.item_search_other_detail_item;
        }
        adapter = new CommonListAdapter<BaokaoSearchEntity>(getActivity(), entries,
                layoutId) {

            @Override
            public void convert(ItemViewHolder holder, final BaokaoSearchEntity entity) {
                String name = entity.Professional;
                // Names over 13 characters are cut, e.g. a 15-character name becomes its first 13
                // characters plus "...".
                if (name != null && name.length() > 13) {
                    name = name.substring(0, 13) + "...";
                }
                holder.setText(R.id.profression_name,  name);
                // A score whose text ends in ".0" drops it, so "512.0" shows "512"; a zero score
                // ("0.0" becomes "0") shows "--".
                String score = "" +(entity.Score);
                if(score.endsWith(".0")){
                    score = score.substring(0, score.length() - 2);
                }
                if("0".equals(score) || TextUtils.isEmpty(score)){
                    score = "--";
                }
                // Rows flagged IsDiff get the red-orange color, all others main blue; type 1
                // colors its second score column the same way.
                if(entity.IsDiff ){
                    holder.setTextColorRes(R.id.average_score, R.color.color_ff5f3f);
                    if(provinceType == 1){
                        holder.setTextColorRes(R.id.super_score, R.color.color_ff5f3f);
                    }
                } else {
                    holder.setTextColorRes(R.id.average_score, R.color.main_blue);
                    if(provinceType == 1){
                        holder.setTextColorRes(R.id.super_score, R.color.main_blue);
                    }
                }
                if(provinceType == 0){
                    holder.setText(R.id.average_score, score);
                    String ChaoFen = entity.ChaoFen + "";
                    if(entity.ChaoFen == 0){
                    }
                } else if(provinceType == 1){
                    // Kemulevel is a one-based index into the subject level labels; values of 0 or
                    // below set no text.
                    if (entity.Kemulevel > 0) {
                        holder.setText(R.id.average_score, NetworkUtil.getSubjectLevels()[entity.Kemulevel - 1]);
                    }
                    holder.setText(R.id.super_score, "" + score);
                } else {
                    holder.setText(R.id.average_score, "" + score);
                }
                // pici_name is set to "" on the shared query when empty or null, because the
                // StringBuilder constructor below throws on null.
                if (TextUtils.isEmpty(queryEntity.pici_name)) {
                    queryEntity.pici_name = "";
                }
                StringBuilder makeUp = new StringBuilder(queryEntity.pici_name);
                holder.setText(R.id.wei_ci, "" + entity.WeiCi);

                holder.setText(R.id.pici, makeUp.toString());
                StringBuilder sb = new StringBuilder();
                // The count label says per major for type 0 and per rank for other types.
                if (provinceType == 0) {
                    sb.append("本专业录取人数:");
                } else {
                    sb.append("本位次录取人数:");
                }
                sb.append("" + entity.WeiCiLuQu);
                holder.setText(R.id.weici_number, sb.toString());
                // The tag carries the row's entity so onClick can find which record's icon was
                // tapped.
                holder.setOnClickListener(R.id.collect_icon, BaokaoSearchDetailFragment.this);
                holder.setTag(R.id.collect_icon, entity);
                // A positive FavoriteId means the major is collected and picks the filled icon.
                if(entity.FavoriteId > 0){
                    holder.setImageResource(R.id.collect_icon, R.mipmap.commom_collect_bth_3_h);
                }else {
                    holder.setImageResource(R.id.collect_icon, R.mipmap.commom_collect_bth_3_n);
                }
            }

        };
        rankingListView.setAdapter(adapter);
        rankingListView.setNoMoreStr("");
        rankingListView.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
            @Override
            public void onLoadNext() {
                page++;
                loadPage(queryEntity, page);
            }
        });
        rankingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type 0 ignores item taps; others copy the batch name, province type and isdiff
                // onto the tapped record before opening the rank popup.
                if (provinceType == 0) {
                    return;
                }
                if (entries.size() > 0) {
                    BaokaoSearchEntity entity = entries.get(position);
                    entity.pici_name = queryEntity.pici_name;
                    entity.province_type = provinceType;
                    entity.isdiff = queryEntity.isdiff;
                    showWeiCiPopup(entity);
                }
            }
        });
    }

    /**
     * Every entry with the given ProfessionalID gets the new id; a zero or negative id clears it
     * to 0, so the row shows the empty icon.
     */
    void updateFavoriteId(int professionId, int favoriteId){
        for (BaokaoSearchEntity item : entries){
            if(item.ProfessionalID == professionId){
                if(favoriteId > 0){
                    item.FavoriteId = favoriteId;
                } else {
                    item.FavoriteId = 0;
                }
            }
        }
    }
    /**
     * The page is stored on the query entity before the request; no end text is set for page 1, so
     * a result that fits on one page shows no "no more data" line.
     */
    void loadPage(HistoryQuLuProfessionalEntity queryEntity, int page){
        queryEntity.page = page;
        if (queryEntity.page == 1) {
            rankingListView.setNoMoreStr("");
        } else {
            rankingListView.setNoMoreStr("暂无更多数据");
        }

        // Only the latest request handle is kept; onDestroyView cancels it.
        requestHandle = MstApplication.getInstance().getApplyAction().queryHistoryProfessionals(queryEntity, new ActionCallback2(getActivity()){

            @Override
            public void onResult(boolean success, int resultCode, String resultMessage, String... params) {
                if(success){
                    BaokaoSearchDetailRsp rsp = JsonUtils.fromJson(resultMessage, BaokaoSearchDetailRsp.class);
                    if (rsp != null && rsp.List != null && entries != null) {
                        // Each record gets school, degree, year, wl, province and school name from
                        // the query; onClick later uses schoolName for a collect request, and the
                        // tapped record goes to the rank popup.
                        for (BaokaoSearchEntity entity : rsp.List){
                            entity.schoolid = queryEntity.schoolid;
                            entity.bz = queryEntity.bz;
                            entity.year = queryEntity.year;
                            entity.wl = queryEntity.wl;
                            entity.provincecode = queryEntity.provincecode;
                            entity.schoolName = queryEntity.SchoolName;

                        }
                        entries.addAll(rsp.List);
                        // More pages remain while fewer entries than RecordCount are loaded, e.g.
                        // at 20 per page with RecordCount 45: after page 2 there are 40 (Idle),
                        // after page 3 there are 45 (TheEnd).
                        if (entries.size() < rsp.RecordCount) {
                            rankingListView.setState(LoadingFooter.LoadingState.Idle);
                        } else {
                            rankingListView.setState(LoadingFooter.LoadingState.TheEnd);
                            // This page is the method's argument; when everything fits on the
                            // first page the footer is hidden.
                            if (page == 1) {
                                rankingListView.hideFooter();
                                rankingListView.invalidate();
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * The popup is added as a tagged fragment with commitAllowingStateLoss, which does not throw
     * if the activity has already saved its state.
     */
    void showWeiCiPopup(BaokaoSearchEntity entity) {
        entity.isdiff = queryEntity.isdiff;
        Fragment fragment = ProfessionalAllLuQuWeiCiPopupFragment.newInstance(getActivity(), entity, this);
        getActivity().getSupportFragmentManager().beginTransaction().add(fragment, "dialog").commitAllowingStateLoss();
    }
    /**
     * Refreshes the icons and re-enables the clicked icon if it still exists, then flags the
     * change for onDestroyView.
     */
    @Override
    public void onCollectSucceeded(int professionalId, int collectId) {
        updateFavoriteId(professionalId, collectId);
        adapter.notifyDataSetChanged();
        if(pendingView.get() != null){
            pendingView.get().setEnabled(true);
        }
        dataChanged = true;
    }
    @Override
    public void onCollectFailed(int professionalId, int collectId) {
        if(pendingView.get() != null){
            pendingView.get().setEnabled(true);
        }
    }

    /**
     * "b" in any case gives 本科; any other value, null included, gives 专科.
     */
    void setDegreeLabel() {
        if ("b".equalsIgnoreCase(queryEntity.bz)) {
            degreeLabel = "本科";
        } else {
            degreeLabel = "专科";
        }
    }

    /**
     * Region name plus subject type: "1" gives 文科, "2" gives 理科, any other value gives 未分科; the
     * stored subject type must not be null.
     */
    void setSubjectText() {

        StringBuilder content = new StringBuilder(NetworkUtil.getProvinceName(getResources(), UserSession.getProvinceCode(getActivity())));
        if (UserSession.getSubjectType(getActivity()).equals("1")) {
            content.append("文科");
        } else if (UserSession.getSubjectType(getActivity()).equals("2")) {
            content.append("理科");
        } else {
            content.append("未分科");
        }
        artsOrSciencesView.setText(content.toString());
    }


    /**
     * Year, a fixed title, and the batch name in parentheses only when one is set.
     */
    void setBatchText() {
        StringBuilder content = new StringBuilder(Integer.toString(queryEntity.year));
        content.append("年录取专业详情");
        if(!TextUtils.isEmpty(queryEntity.pici_name)){
            content.append("(" +queryEntity.pici_name + ")");
        }
        batchesView.setText(content.toString());
    }

    /**
     * The span starts at 3, the length of "超分：", so only the value is colored, e.g. "12" in
     * "超分：12".
     */
    void setOverScoreText(){
        if("0".equals(chaoFen) || TextUtils.isEmpty(chaoFen)){
            chaoFen = "--";
        }
        StringBuilder content = new StringBuilder("超分：");
        content.append(chaoFen);
        SpannableStringBuilder spanStr = new SpannableStringBuilder(content.toString());
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff5f3f)),
                3, content.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        overScoreView.setText(spanStr);
    }
    /**
     * In "投档线：560 分" the span runs from 4, after the prefix, to length minus 1, so "560 " is
     * colored and "分" is not; "--" replaces "0" or empty on the query itself.
     */
    void setToudangScoreText() {
        if("0".equals(queryEntity.ToudangScore) || TextUtils.isEmpty(queryEntity.ToudangScore)){
            queryEntity.ToudangScore = "--";
        }
        StringBuilder content = new StringBuilder("投档线：");
        content.append(queryEntity.ToudangScore + " 分");
        SpannableStringBuilder spanStr = new SpannableStringBuilder(content.toString());
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff5f3f)),
                4, content.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        plungeFileView.setText(spanStr);
    }

    /**
     * Offset 6 is the length of "投档线位次：", so only the rank number is colored.
     */
    void setToudangRankText() {
        StringBuilder content = new StringBuilder("投档线位次：");
        content.append(queryEntity.ToudangWeiCi);

        SpannableStringBuilder spanStr = new SpannableStringBuilder(content.toString());
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff5f3f)),
                6, content.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        examinationRankView.setText(spanStr);
    }

    /**
     * Subject code is "w" when the subject name is 文科, otherwise "l"; the URL combines url_id,
     * that code and the session token, and the loading shown by onClick is dismissed once the
     * activity starts.
     */
    public void openWebContent() {
        String subject = "w";
        if (NetworkUtil.getSubjectName(getResources(), UserSession.getSubjectType(getActivity())).equals("文科")) {
            subject = "w";
        } else {
            subject = "l";
        }
        Intent intent = new Intent(getActivity(), WebContentActivity.class);
        intent.putExtra("url", UrlBuilder.buildUrl(String.valueOf(queryEntity.url_id), subject, UserSession.getToken(getActivity())));
        getActivity().startActivity(intent);
        dismissLoading();
    }

    /**
     * Handles both the activity button and every collect icon; loading is shown first, and the
     * collect branch dismisses it at once.
     */
    @Override
    public void onClick(View v) {
        showLoading(getString(R.string.loading));
        if(v.getId() == R.id.button){
            // When offline, a network choice dialog is shown, and its connected callback shows
            // loading again before opening the page.
            if (NetworkUtil.getNetworkState(getActivity()) == NetworkUtil.NetworkState.OFFLINE) {
                dismissLoading();
                FragmentManager fragmentManager = ((FragmentActivity) ActivityStack.getTopActivity()).getSupportFragmentManager();
                NetworkDialogFragment fragment = (NetworkDialogFragment) NetworkDialogFragment.newInstance(getActivity(), "请选择你要打开的网络", "WIFI", "移动网路", new NetworkDialogFragment.NetworkConnectionListener() {
                    @Override
                    public void onConnected() {
                        showLoading(getString(R.string.loading));
                        openWebContent();
                    }
                });
                fragment.setCancelable(true);
                fragmentManager.beginTransaction().add(fragment, null).commitAllowingStateLoss();
            } else {
                openWebContent();
            }
        } else {
            BaokaoSearchEntity entity = (BaokaoSearchEntity) v.getTag();
            dismissLoading();
            // The icon stays disabled until a collect callback re-enables it, so a second tap
            // cannot send a second request in the meantime.
            pendingView = new WeakReference<>(v);
            // A collected major is uncollected by its FavoriteId; otherwise a collect request is
            // built from the record and the query.
            if(entity.FavoriteId > 0){
                v.setEnabled(false);
                NetworkUtil.cancelCollectMajor(getActivity(), "" + entity.FavoriteId, entity.ProfessionalID, this);
            }else {
                v.setEnabled(false);
                MajorCollectReqEntity eneity = new MajorCollectReqEntity();
                eneity.collegename = entity.schoolName;
                eneity.majorname = entity.Professional;
                eneity.years = queryEntity.year;
                eneity.wl = queryEntity.wl;
                eneity.bz = queryEntity.bz;
                eneity.pici = entity.PiCi;

                NetworkUtil.collectMajor(getActivity(), eneity, entity.ProfessionalID, this);
            }

        }
    }

    /**
     * Without arguments the activity is finished and a null view returned, so onViewCreated does
     * not run; provinceType always comes from NetworkUtil, replacing the argument's value, and
     * injection binds the annotated fields before setupViews uses them.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        if(getArguments() == null){
            getActivity().finish();
        } else {
            queryEntity = (HistoryQuLuProfessionalEntity)getArguments().getSerializable("item");
            chaoFen = getArguments().getString("ChaoFen");
            queryEntity.provinceType = NetworkUtil.getProvinceType(getActivity());
            provinceType = queryEntity.provinceType;
            if(queryEntity.provinceType == 2 || queryEntity.provinceType == 0){
                view = inflater.inflate(R.layout.fragment_baokao_search_other_detail,container,false);
            }else{
                view = inflater.inflate(R.layout.fragment_baokao_search_detail,container,false);
            }
            x.view().inject(this,view);
        }
        return view;
    }
    /**
     * The pending request is cancelled so its callback does not touch the list after the view is
     * gone; the change events are posted at most once per change.
     */
    @Override
    public void onDestroyView() {
        if(requestHandle != null && !requestHandle.isCancelled()){
            requestHandle.cancel();
        }
        super.onDestroyView();
        if(dataChanged){
            EventBus.getDefault().post(0, "COLLECT_MAJOR");
            EventBus.getDefault().post(0, "DELETE_DATA");
            dataChanged = false;
        }
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }
}
