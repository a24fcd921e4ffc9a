/*
 * Shows a paged list of schools that match a historical admission query, starting from a first
 * page of results and a set of year and batch conditions passed in the Intent. Tapping a sort tab
 * opens AdmissionQuerySortFragment in a container. The activity and that panel talk through
 * EventBus tags: it posts "SHOW_SORT" and "REMOVE_SORT" and receives "QUERY_SORT" and
 * "ON_REMOVE_SORT". A new sort choice clears the filters and reloads from page 1. The search
 * button fetches filter options and opens AdmissionQueryConditionActivity, whose choices come back
 * on "QUERY_CONDITION_RETURN" and also trigger a reload. Every request is built from the shared
 * selection fields, and each page's results are appended to schoolList, which the adapter reads
 * directly.
 */
package com.valvotro.ewt360.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valvotro.base.BaseActivity;
import com.valvotro.base.BaseViewHolder;
import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.entity.ApiEntity.request.HistoryQuLuCollegeEntity;
import com.valvotro.ewt360.entity.ApiEntity.request.HistoryQuLuProfessionalEntity;
import com.valvotro.ewt360.entity.ApiEntity.request.HistoryQuLuSelectConditionEntity;
import com.valvotro.ewt360.entity.ApiEntity.response.HistoryQuLuCollegeResponse;
import com.valvotro.ewt360.entity.ApiEntity.response.HistoryQuLuSelectConditionResponse;
import com.valvotro.ewt360.entity.ApiEntity.response.PiciEntity;
import com.valvotro.ewt360.entity.ApiEntity.response.QueryConditionResponse;
import com.valvotro.ewt360.entity.ApiEntity.response.SchoolEntity;
import com.valvotro.ewt360.util.JsonUtils;
import com.valvotro.ewt360.util.NetworkUtil;
import com.valvotro.ewt360.protocol.UrlBuilder;
import com.valvotro.ewt360.protocol.action.ApiCallback;
import com.valvotro.ewt360.user.UserSession;
import com.valvotro.ewt360.ui.fragment.AdmissionQuerySortFragment;
import com.valvotro.ewt360.ui.fragment.BaokaoSearchDetailFragment;
import com.valvotro.ewt360.ui.fragment.BaseQueryFragment;
import com.valvotro.ewt360.ui.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback.Cancelable;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The xUtils annotations here and on the fields below name the layout and the view ids to bind to
 * each field.
 */
@ContentView(R.layout.fragment_query_result)
public class AdmissionQueryResultActivity extends BaseActivity {
    /**
     * Load-more list; its load-more task, set in onCreate, requests the page after pageIndex.
     */
    @ViewInject(R.id.listView)
    LoadMoreListView listView;
    @ViewInject(R.id.text_time)
    TextView timeText;
    @ViewInject(R.id.text_batch)
    TextView batchText;
    @ViewInject(R.id.text_score)
    TextView scoreText;
    /**
     * Made visible only by reload when the device is offline, and hidden again on the next reload
     * made while online.
     */
    @ViewInject(R.id.no_net_view)
    View noNetView;
    @ViewInject(R.id.rl_nocontent)
    View emptyView;

    /**
     * Wraps schoolList itself rather than a copy, so any change to schoolList shows up after
     * notifyDataSetChanged.
     */
    private SchoolListAdapter schoolAdapter;
    /**
     * Starts as the Intent's first page and is replaced by each page response; its RecordCount
     * decides whether more pages remain.
     */
    HistoryQuLuCollegeResponse collegeResponse;
    /**
     * Holds the years and their batches. selectedYear indexes List, and selectedBatch indexes that
     * year's PiCiList.
     */
    QueryConditionResponse conditionResponse;
    BaseQueryFragment.QueryType queryType;
    private Cancelable collegeListCall;
    private Cancelable selectConditionCall;
    /**
     * Typed query inputs; content2 is used only by the range query types, which send both values
     * joined by a comma.
     */
    String content1;
    String content2;
    ArrayList<String> specialtyNames;
    /**
     * Indices into specialtyNames, conditionResponse.List, conditionResponse's PiCiList, and the
     * province choice made in the sort panel.
     */
    int selectedSpecialty;
    int selectedYear;
    int selectedBatch;
    int selectedProvince;
    ArrayList<String> schoolNames;
    int selectedSchool;
    /**
     * Sent only for the ADMISSION_JS, RANK_JS and RANK_SECTION_JS query types.
     */
    int kemuLevel;
    /**
     * Maps a batch code to its display name for the row batch label; filled from the selected
     * year's PiCiList.
     */
    Map<Integer, String> batchNameMap;
    /**
     * Request for the school list, rebuilt on each page load; item clicks copy its year, batch,
     * query and filter fields into the detail request.
     */
    HistoryQuLuCollegeEntity collegeEntity;
    /**
     * View id of the highlighted sort tab, or 0 when no tab is highlighted.
     */
    private int sortViewId = 0;
    /**
     * Last page requested, 1-based; reset to 1 by reload and rolled back when a later page fails.
     */
    private int pageIndex = 1;
    private ArrayList<SchoolEntity> schoolList = new ArrayList<SchoolEntity>();
    /**
     * Flag chosen on the condition screen, sent with the list, condition and detail requests;
     * starts at 1.
     */
    int isDiff = 1;
    /**
     * Filter selections from the condition screen, sent as comma-joined strings; all three are
     * emptied whenever a sort choice changes the query.
     */
    ArrayList<Integer> provinceCodes = new ArrayList<>(), schoolTypeCodes = new ArrayList<>();
    ArrayList<String> professionTypes = new ArrayList<>();

    /**
     * Maps a tab id to the sort panel mode. For the score tab the mode depends on the query type's
     * group; a query type outside every listed group falls through to default and gets null, as
     * does any other id.
     */
    private AdmissionQuerySortFragment.SortType getSortType(@IdRes int id) {
        switch (id) {
            case R.id.sort_time:
                return AdmissionQuerySortFragment.SortType.Time;
            case R.id.sort_batch:
                return AdmissionQuerySortFragment.SortType.BATCH;
            case R.id.sort_score:
                // Single-value numeric query types edit one number, SPECIALTY edits one string,
                // the range types edit two values, and the school-based types pick from lists.
                if(queryType.equals(BaseQueryFragment.QueryType.RANK)
                        || queryType.equals(BaseQueryFragment.QueryType.RANK_JS)
                        ||queryType.equals(BaseQueryFragment.QueryType.ADMISSION_JS)
                        ||queryType.equals(BaseQueryFragment.QueryType.ADMISSION)
                        ||queryType.equals(BaseQueryFragment.QueryType.AVERAGE_RANK_ZJ)
                        ||queryType.equals(BaseQueryFragment.QueryType.TOUDANG_RANK_ZJ)){
                    return AdmissionQuerySortFragment.SortType.INPUT1_NUM;
                } else if ((queryType.equals(BaseQueryFragment.QueryType.SPECIALTY))) {
                    return AdmissionQuerySortFragment.SortType.INPUT1_STRING;
                } else if ((queryType.equals(BaseQueryFragment.QueryType.RANK_SECTION)
                ||queryType.equals(BaseQueryFragment.QueryType.RANK_SECTION_JS)
                ||queryType.equals(BaseQueryFragment.QueryType.OVER_ADMISSION_ZJ))) {
                    return AdmissionQuerySortFragment.SortType.INPUT2;
                } else if (queryType.equals(BaseQueryFragment.QueryType.UNIVERSITY_SPECIALTY)) {
                    return AdmissionQuerySortFragment.SortType.SPECIALTY;
                } else if (queryType.equals(BaseQueryFragment.QueryType.UNIVERSITY)) {
                    return AdmissionQuerySortFragment.SortType.SCHOOL;
                }
            default:
                return null;
        }
    }

    /**
     * The empty view and the list are shown one at a time; showListView below reverses this.
     */
    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    private void showListView() {
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Adds entries without clearing, so after a year change, codes from earlier years stay in the
     * map unless the new year reuses the same code.
     */
    private void fillBatchNames() {
        for (PiciEntity entity : conditionResponse.List.get(selectedYear).PiCiList) {
            batchNameMap.put(entity.pici, entity.piciName);
        }
    }

    /**
     * Reads the launch extras. When "type" is missing it defaults to 1 before being mapped through
     * QueryType.fromValue.
     */
    private void readIntent() {
        Intent intent = getIntent();
        collegeResponse = intent.getParcelableExtra("response");
        // The caller's first page seeds the list, so onCreate shows results without making a
        // request.
        if (collegeResponse != null) {
            schoolList.addAll(collegeResponse.List);
        }
        conditionResponse = intent.getParcelableExtra("yearPici");
        selectedYear = intent.getIntExtra("selectYear", 0);
        selectedBatch = intent.getIntExtra("selectPici", 0);
        // Needs conditionResponse and a valid selectedYear, and batchNameMap must already exist,
        // which is why onCreate creates it before calling this method.
        fillBatchNames();
        queryType = BaseQueryFragment.QueryType.fromValue(intent.getIntExtra("type", 1));
        // Each group of query types reads only the extras its query content needs: one input, two
        // inputs, or school and specialty lists with selected indices.
        if(queryType.equals(BaseQueryFragment.QueryType.RANK)
                ||queryType.equals(BaseQueryFragment.QueryType.RANK_JS) || queryType.equals(BaseQueryFragment.QueryType.ADMISSION_JS) || queryType.equals(BaseQueryFragment.QueryType.ADMISSION)
                || (queryType.equals(BaseQueryFragment.QueryType.SPECIALTY) || queryType.equals(BaseQueryFragment.QueryType.AVERAGE_RANK_ZJ) || queryType.equals(BaseQueryFragment.QueryType.TOUDANG_RANK_ZJ))){
            content1 = intent.getStringExtra("string1");
        } else if ((queryType.equals(BaseQueryFragment.QueryType.RANK_SECTION)
                || queryType.equals(BaseQueryFragment.QueryType.RANK_SECTION_JS) || queryType.equals(BaseQueryFragment.QueryType.OVER_ADMISSION_ZJ))) {
            content1 = intent.getStringExtra("string1");
            content2 = intent.getStringExtra("string2");
        } else if (queryType.equals(BaseQueryFragment.QueryType.UNIVERSITY_SPECIALTY)) {
            selectedProvince = intent.getIntExtra("selectProvince", 0);
            schoolNames = intent.getStringArrayListExtra("schools");
            selectedSchool = intent.getIntExtra("selectSchool", 0);
            specialtyNames = intent.getStringArrayListExtra("specialtys");
            selectedSpecialty = intent.getIntExtra("selectSpecialty", 0);
        } else if (queryType.equals(BaseQueryFragment.QueryType.UNIVERSITY)) {
            selectedProvince = intent.getIntExtra("selectProvince", 0);
            schoolNames = intent.getStringArrayListExtra("schools");
            selectedSchool = intent.getIntExtra("selectSchool", 0);
        }
        // The kemulevel extra is read only for the three JS types, matching where it is sent.
        if (queryType.equals(BaseQueryFragment.QueryType.ADMISSION_JS) || queryType.equals(BaseQueryFragment.QueryType.RANK_JS) || queryType.equals(BaseQueryFragment.QueryType.RANK_SECTION_JS)) {
            kemuLevel = intent.getIntExtra("kemulevel", 0);
        }
    }

    /**
     * Builds the same year, batch, type and content fields as buildQueryEntity, without a page or
     * filters, and on success opens the condition screen with the parsed options and isDiff.
     */
    private void search() {
        HistoryQuLuSelectConditionEntity entity = new HistoryQuLuSelectConditionEntity();
        UserSession.getUserInfo(this);
        // A subject type of "1" sends "w" and "2" sends "l"; any other value leaves wl unset on
        // the request.
        if (UserSession.getSubjectType(this).equals("1")) {
            entity.wl = "w";
        } else if (UserSession.getSubjectType(this).equals("2")) {
            entity.wl = "l";
        }
        entity.year = conditionResponse.List.get(selectedYear).Year;
        entity.pici = conditionResponse.List.get(selectedYear).PiCiList.get(selectedBatch).pici;
        entity.querytype = queryType.getValue();
        if(queryType.equals(BaseQueryFragment.QueryType.RANK)
                ||queryType.equals(BaseQueryFragment.QueryType.RANK_JS)
                || queryType.equals(BaseQueryFragment.QueryType.ADMISSION_JS)
                || queryType.equals(BaseQueryFragment.QueryType.ADMISSION)
                || queryType.equals(BaseQueryFragment.QueryType.SPECIALTY)
                ||queryType.equals(BaseQueryFragment.QueryType.AVERAGE_RANK_ZJ)
                ||queryType.equals(BaseQueryFragment.QueryType.TOUDANG_RANK_ZJ)){
            entity.querycontent = content1;
        }
        else if ((queryType.equals(BaseQueryFragment.QueryType.RANK_SECTION)
                || queryType.equals(BaseQueryFragment.QueryType.RANK_SECTION_JS)||queryType.equals(BaseQueryFragment.QueryType.OVER_ADMISSION_ZJ))) {
            // With content1 "500" and content2 "550", the range query content is "500,550".
            entity.querycontent = content1 + ","+content2;
        } else if (queryType.equals(BaseQueryFragment.QueryType.UNIVERSITY_SPECIALTY)) {
            entity.querycontent = schoolNames.get(selectedSchool) + "," + specialtyNames.get(selectedSpecialty);
        } else if (queryType.equals(BaseQueryFragment.QueryType.UNIVERSITY)) {
            entity.querycontent = schoolNames.get(selectedSchool);
        }
        if (queryType.equals(BaseQueryFragment.QueryType.ADMISSION_JS) || queryType.equals(BaseQueryFragment.QueryType.RANK_JS) || queryType.equals(BaseQueryFragment.QueryType.RANK_SECTION_JS)) {
            entity.kemulevel = kemuLevel;
        }
        entity.isdiff = isDiff;
        showLoading("正在请求数据...");
        // The handle is kept so that onDestroy can cancel a pending request.
        selectConditionCall = MstApplication.getInstance().getApplyAction()
                .queryHistorySelectCondition(entity, new ApiCallback(this) {
                    @Override
                    public void onResult(boolean success, int code, String json, String... params) {
                        if (success) {
                            HistoryQuLuSelectConditionResponse response = JsonUtils.fromJson(json, HistoryQuLuSelectConditionResponse.class);
                            if (response != null) {
                                Intent it = new Intent(AdmissionQueryResultActivity.this, AdmissionQueryConditionActivity.class);
                                it.putExtra("response", response);
                                it.putExtra("isdiff",isDiff);
                                startActivity(it);
                            }
                        }
                        // Runs after both success and failure so the loading dialog always closes.
                        dismissLoading();
                    }
                });
    }

    /**
     * The xUtils Event annotation binds clicks on the listed view ids to this method.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.back, R.id.sort_time, R.id.sort_batch, R.id.sort_score, R.id.reload, R.id.search})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                search();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.sort_time:
            case R.id.sort_batch:
            case R.id.sort_score:
                // A second tap on the highlighted tab asks the panel to close; the tab stays
                // highlighted until "ON_REMOVE_SORT" arrives.
                if (sortViewId == v.getId()) {
                    EventBus.getDefault().post(0, "REMOVE_SORT");
                } else {
                    // Only one tab is highlighted at a time, so the previous one is deselected
                    // first.
                    if (sortViewId > 0) {
                        findViewById(sortViewId).setSelected(false);
                    }
                    sortViewId = v.getId();
                    v.setSelected(true);
                    Bundle bundle = new Bundle();
                    bundle.putInt("ID", v.getId());
                    // The tab id is turned into a sort type code here. The school-based types also
                    // pass their lists and indices so the panel can show the current choice.
                    bundle.putInt("type", getSortType(sortViewId).getCode());
                    bundle.putParcelable("yearPici", conditionResponse);
                    bundle.putInt("selectYear", selectedYear);
                    bundle.putInt("selectPici", selectedBatch);
                    bundle.putString("des", queryType.getDescription());
                    if (queryType.equals(BaseQueryFragment.QueryType.UNIVERSITY_SPECIALTY)) {
                        bundle.putInt("selectProvince", selectedProvince);
                        bundle.putStringArrayList("schools", schoolNames);
                        bundle.putInt("selectSchool", selectedSchool);
                        bundle.putStringArrayList("specialtys", specialtyNames);
                        bundle.putInt("selectSpecialty", selectedSpecialty);
                    } else if (queryType.equals(BaseQueryFragment.QueryType.UNIVERSITY)) {
                        bundle.putInt("selectProvince", selectedProvince);
                        bundle.putStringArrayList("schools", schoolNames);
                        bundle.putInt("selectSchool", selectedSchool);
                    }
                    // commitAllowingStateLoss lets the transaction go through even after the
                    // activity's state has been saved, instead of throwing.
                    Fragment fragment = Fragment.instantiate(this, AdmissionQuerySortFragment.class.getName(), bundle);
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
                    // The list stays disabled while the panel is open; onSelectPlay or
                    // onRemoveSort enables it again.
                    listView.setEnabled(false);
                    EventBus.getDefault().post(0, "SHOW_SORT");
                }
                break;
            case R.id.reload:
                reload();
                break;
        }
    }

    /**
     * Page 1 clears the list and shows the loading dialog; later pages keep the rows already
     * loaded and append to them.
     */
    private void loadPage(final int pageIndex) {
        if (pageIndex == 1) {
            schoolList.clear();
            schoolAdapter.notifyDataSetChanged();
            showLoading("数据加载中...");
        }
        // buildQueryEntity replaces collegeEntity, so the filters must be applied after this call
        // or they would be lost.
        buildQueryEntity(pageIndex);

        // The codes are joined with a trailing comma, and the comma is then cut: [11, 32] gives
        // "11,32,", which becomes "11,32". An empty or null list sends "".
        if (provinceCodes != null && provinceCodes.size() > 0) {      //省份列表
            StringBuffer sb = new StringBuffer();
            for (Integer code : provinceCodes) {
                sb.append(code).append(",");
            }
            collegeEntity.collegeprovince = sb.substring(0, sb.length() - 1);
        } else {
            collegeEntity.collegeprovince = "";
        }
        if (schoolTypeCodes != null && schoolTypeCodes.size() > 0) {        //学校类型列表
            StringBuffer sb = new StringBuffer();
            for (Integer code : schoolTypeCodes) {
                sb.append(code).append(",");
            }
            collegeEntity.yuanxiaoleixing = sb.substring(0, sb.length() - 1);

        } else {
            collegeEntity.yuanxiaoleixing = "";

        }
        if (professionTypes != null && professionTypes.size() > 0) {        //专业列表
            StringBuffer sb = new StringBuffer();
            for (String name : professionTypes) {
                sb.append(name).append(",");
            }
            collegeEntity.professiontype = sb.substring(0, sb.length() - 1);
        } else {
            collegeEntity.professiontype = "";

        }
        collegeEntity.isdiff = isDiff;
        // Cancels any earlier list request so that a slower, older response cannot append rows out
        // of order.
        if (collegeListCall != null && !collegeListCall.isCancelled()) {
            collegeListCall.cancel();
        }
        collegeListCall = MstApplication.getInstance().getApplyAction()
                .queryHistoryColleges(collegeEntity, new ApiCallback(this) {
                    @Override
                    public void onResult(boolean success, int code, String json, String... params) {
                        // A success that parses to null changes nothing except closing the loading
                        // dialog.
                        if (success) {
                            collegeResponse = JsonUtils.fromJson(json, HistoryQuLuCollegeResponse.class);
                            if (collegeResponse != null) {
                                if (collegeResponse.List != null && collegeResponse.List.size() > 0) {
                                    schoolList.addAll(collegeResponse.List);
                                }
                                boolean allLoaded = false;
                                // More pages remain while the loaded count is below RecordCount;
                                // for example, 40 loaded of 45 keeps load-more on, and 45 of 45
                                // turns it off.
                                if (schoolList.size() < collegeResponse.RecordCount) {
                                    listView.setHasMore(true);
                                    allLoaded = false;
                                } else {
                                    allLoaded = true;
                                }
                                if (allLoaded) {
                                    listView.setHasMore(false);
                                }
                                // Decided on the accumulated list, so an empty later page does not
                                // hide rows that are already loaded.
                                if (schoolList != null && schoolList.size() == 0) {
                                    showEmptyView();
                                } else {
                                    showListView();
                                }
                                schoolAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // The parameter shadows the field. If a later page fails and it is
                            // still the latest one requested, the field rolls back one page so the
                            // next load-more retries it; page 1 going from 3 back to 2 is an
                            // example.
                            if (pageIndex == 1) {
                                showEmptyView();
                            } else if (AdmissionQueryResultActivity.this.pageIndex == pageIndex) {
                                AdmissionQueryResultActivity.this.pageIndex = pageIndex - 1;
                                listView.setHasMore(true);
                            }
                        }
                        dismissLoading();
                    }
                });
    }

    /**
     * Creates a new request on each call. The query content follows the same type rules as search,
     * and the page number is set last.
     */
    void buildQueryEntity(int pageIndex) {
        if (collegeEntity == null) {
            collegeEntity = new HistoryQuLuCollegeEntity();
        }
        collegeEntity = new HistoryQuLuCollegeEntity();

        if (UserSession.getSubjectType(this).equals("1")) {
            collegeEntity.wl = "w";
        } else if (UserSession.getSubjectType(this).equals("2")) {
            collegeEntity.wl = "l";
        }
        // Reads selectedYear and selectedBatch, so a year change must reset selectedBatch first,
        // as onSelectPlay does, to stay within the new year's batches.
        collegeEntity.year = conditionResponse.List.get(selectedYear).Year;
        collegeEntity.pici = conditionResponse.List.get(selectedYear).PiCiList.get(selectedBatch).pici;
        collegeEntity.querytype = queryType.getValue();
        if(queryType.equals(BaseQueryFragment.QueryType.RANK)
                ||queryType.equals(BaseQueryFragment.QueryType.RANK_JS)
                || queryType.equals(BaseQueryFragment.QueryType.ADMISSION_JS)
                || queryType.equals(BaseQueryFragment.QueryType.ADMISSION)
                || queryType.equals(BaseQueryFragment.QueryType.SPECIALTY)
                ||queryType.equals(BaseQueryFragment.QueryType.AVERAGE_RANK_ZJ)
                ||queryType.equals(BaseQueryFragment.QueryType.TOUDANG_RANK_ZJ)){
            collegeEntity.querycontent = content1;
        }
        else if ((queryType.equals(BaseQueryFragment.QueryType.RANK_SECTION)
                || queryType.equals(BaseQueryFragment.QueryType.RANK_SECTION_JS)||queryType.equals(BaseQueryFragment.QueryType.OVER_ADMISSION_ZJ))) {
            collegeEntity.querycontent = content1 + ","+content2;
        } else if (queryType.equals(BaseQueryFragment.QueryType.UNIVERSITY_SPECIALTY)) {
            collegeEntity.querycontent = schoolNames.get(selectedSchool) + "," + specialtyNames.get(selectedSpecialty);
        } else if (queryType.equals(BaseQueryFragment.QueryType.UNIVERSITY)) {
            collegeEntity.querycontent = schoolNames.get(selectedSchool);
        }
        if (queryType.equals(BaseQueryFragment.QueryType.ADMISSION_JS) || queryType.equals(BaseQueryFragment.QueryType.RANK_JS) || queryType.equals(BaseQueryFragment.QueryType.RANK_SECTION_JS)) {
            collegeEntity.kemulevel = kemuLevel;
        }
        // The page number is the only field that differs between successive pages of the same
        // query.
        collegeEntity.page = pageIndex;
    }

    /**
     * Offline, this shows the no-network view and leaves the list as it is; online, it hides that
     * view and reloads from page 1.
     */
    void reload() {
        if (NetworkUtil.getNetworkState(this).equals(NetworkUtil.NetworkState.OFFLINE)) {
            if (noNetView != null)
                noNetView.setVisibility(View.VISIBLE);
        } else {
            noNetView.setVisibility(View.GONE);
            pageIndex = 1;
            loadPage(pageIndex);
        }
    }

    /**
     * Receives the sort panel's result. It updates the matching selection and the header text,
     * clears the filters, and reloads. A null result only enables the list again.
     */
    @Subscriber(tag = "QUERY_SORT")
    public void onSelectPlay(AdmissionQuerySortFragment.QueryParams queryParams) {
        listView.setEnabled(true);
        if (queryParams != null) {
            switch (queryParams.sortType) {
                case SPECIALTY:
                    specialtyNames = queryParams.specialties;
                    selectedSpecialty = queryParams.specialtyIndex;
                    schoolNames = queryParams.schools;
                    selectedSchool = queryParams.schoolIndex;
                    selectedProvince = queryParams.provinceIndex;
                    scoreText.setText(specialtyNames.get(selectedSpecialty));
                    break;
                case SCHOOL:
                    schoolNames = queryParams.schools;
                    selectedSchool = queryParams.schoolIndex;
                    selectedProvince = queryParams.provinceIndex;
                    scoreText.setText(schoolNames.get(selectedSchool));
                    break;
                // The batch index goes back to 0 because the new year has its own batch list.
                // Batch names for that year are added before the header reads them.
                case Time:
                    selectedYear = queryParams.index;
                    selectedBatch = 0;
                    timeText.setText(conditionResponse.List.get(selectedYear).Year + "年");
                    fillBatchNames();
                    batchText.setText(conditionResponse.List.get(selectedYear).PiCiList.get(selectedBatch).piciName);
                    break;
                case BATCH:
                    selectedBatch = queryParams.index;
                    batchText.setText(conditionResponse.List.get(selectedYear).PiCiList.get(selectedBatch).piciName);
                    break;
                case INPUT1_NUM:
                case INPUT1_STRING:
                    content1 = queryParams.input1;
                    scoreText.setText(content1);
                    break;
                case INPUT2:
                    content1 = queryParams.input1;
                    content2 = queryParams.input2;
                    scoreText.setText(content1 + "—" + content2);
                    break;
            }
            // Filters chosen under the previous query are dropped before reloading.
            provinceCodes.clear();
            schoolTypeCodes.clear();
            professionTypes.clear();
            reload();
        }
    }

    /**
     * Replaces the filter lists by reference along with the isDiff flag, then reloads from page 1
     * with the current sort selections kept.
     */
    @Subscriber(tag = "QUERY_CONDITION_RETURN")
    public void onConditionBack(AdmissionQueryConditionActivity.ConditionSelection conditionSelection) {
        provinceCodes = conditionSelection.provinceIds;
        schoolTypeCodes = conditionSelection.typeIds;
        professionTypes = conditionSelection.specialtyNames;
        isDiff = conditionSelection.redScoreFlag;
        reload();
    }

    /**
     * The order matters: the map comes first because readIntent fills it, readIntent comes before
     * the headers because they read its fields, and the query entity is built last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before readIntent, because fillBatchNames writes into it.
        batchNameMap = new HashMap<>();
        readIntent();
        timeText.setText(conditionResponse.List.get(selectedYear).Year + "年");
        batchText.setText(conditionResponse.List.get(selectedYear).PiCiList.get(selectedBatch).piciName);
        if (queryType.equals(BaseQueryFragment.QueryType.ADMISSION_JS) || queryType.equals(BaseQueryFragment.QueryType.ADMISSION)
                ||queryType.equals(BaseQueryFragment.QueryType.TOUDANG_RANK_ZJ)|| queryType.equals(BaseQueryFragment.QueryType.RANK)
                || queryType.equals(BaseQueryFragment.QueryType.RANK_JS)
                ||queryType.equals(BaseQueryFragment.QueryType.AVERAGE_RANK_ZJ)
                ||queryType.equals(BaseQueryFragment.QueryType.SPECIALTY)) {
            scoreText.setText(content1);
        } else if (queryType.equals(BaseQueryFragment.QueryType.RANK_SECTION)
                || queryType.equals(BaseQueryFragment.QueryType.RANK_SECTION_JS)||queryType.equals(BaseQueryFragment.QueryType.OVER_ADMISSION_ZJ)) {
            scoreText.setText(content1 + "-" + content2);
        } else if (queryType.equals(BaseQueryFragment.QueryType.UNIVERSITY_SPECIALTY)) {
            if (specialtyNames != null && specialtyNames.size() >= selectedSpecialty)
                scoreText.setText(specialtyNames.get(selectedSpecialty));
        } else if (queryType.equals(BaseQueryFragment.QueryType.UNIVERSITY)) {
            if (schoolNames != null && schoolNames.size() >= selectedSchool)
                scoreText.setText(schoolNames.get(selectedSchool));
        }
        // The pre-increment moves pageIndex to the page being requested before loadPage runs; a
        // failure rolls it back inside the callback.
        listView.setLoadMoreTask(new Runnable() {
            @Override
            public void run() {
                loadPage(++pageIndex);
            }
        });
        // Whether more pages remain is decided from the Intent's data alone. With no first page,
        // load-more stays off.
        if (collegeResponse == null || schoolList.size() >= collegeResponse.RecordCount) {
            listView.setHasMore(false);
        } else {
            listView.setHasMore(true);
        }
        schoolAdapter = new SchoolListAdapter(this, schoolList);
        listView.setAdapter(schoolAdapter);
        listView.setSelector(R.color.transparent);
        // Opens the detail screen for the tapped school, combining that school's own fields with
        // the current request's query context.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SchoolEntity school = schoolAdapter.getSchool(position);
                HistoryQuLuProfessionalEntity entity = new HistoryQuLuProfessionalEntity(school);
                // Reads collegeEntity, which is why onCreate builds it even when no page has been
                // loaded yet.
                entity.provincecode = collegeEntity.provincecode;
                entity.querytype = collegeEntity.querytype;
                entity.querycontent = collegeEntity.querycontent;
                entity.year = collegeEntity.year;
                entity.professionType = collegeEntity.professiontype;
                entity.SchoolName = school.SchoolName;
                entity.pici_name = school.PiCiName;
                entity.url_id = school.CollegeId;
                entity.isdiff = isDiff;
                entity.querypici = collegeEntity.pici;
                Bundle bundle = new Bundle();
                bundle.putSerializable("item", entity);
                bundle.putString("ChaoFen",school.ChaoFen);
                UniversalActivity.startFragment(AdmissionQueryResultActivity.this, school.SchoolName, BaokaoSearchDetailFragment.class.getName(), bundle);
            }
        });
        // With no first page from the Intent, the empty view shows until a reload brings results.
        if (schoolList == null || schoolList.size() == 0) {
            showEmptyView();
        }
        // Builds the request for the current page so item clicks on rows that came from the Intent
        // have a query context.
        buildQueryEntity(pageIndex);
    }

    /**
     * Reads the activity's schoolList directly and uses batchNameMap to label each row's batch.
     */
    class SchoolListAdapter extends BaseAdapter {
        Context context;
        ArrayList<SchoolEntity> schools;

        public SchoolListAdapter(Context context, ArrayList<SchoolEntity> schools) {
            this.context = context;
            this.schools = schools;
        }

        /**
         * Positions come from the list view and index schools without a range check.
         */
        public SchoolEntity getSchool(int position) {
            return schools.get(position);
        }

        @Override
        public int getCount() {
            return schools == null ? 0 : schools.size();
        }

        @Override
        public Object getItem(int position) {
            return getSchool(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final SchoolEntity entity = getSchool(position);
            SchoolItemViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_admission_query_result, null);
                holder = new SchoolItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (SchoolItemViewHolder) convertView.getTag();
            }
            // A row with a logo path loads the base image URL plus that path through Glide; an
            // empty path shows the bundled placeholder.
            if (TextUtils.isEmpty(entity.XiaoHuiUrl)) {
                holder.iconView.setImageResource(R.mipmap.university);
            } else {
                Glide.with(AdmissionQueryResultActivity.this)
                        .load(UrlBuilder.getImageBaseUrl() + entity.XiaoHuiUrl).into(holder.iconView);
            }
            // Only the first row gets a top margin of 15. Every other row resets it to 0 because
            // recycled views can still carry the margin.
            if (position == 0) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.rootView.getLayoutParams();
                params.topMargin = 15;
                holder.rootView.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.rootView.getLayoutParams();
                params.topMargin = 0;
                holder.rootView.setLayoutParams(params);
            }
            // Looks up the batch name by code in batchNameMap; a code missing from the map sets
            // null text.
            holder.batchView.setText(batchNameMap.get((entity.PiCi)));
            holder.nameView.setText(entity.SchoolName);
            holder.specialtyCountView.setText(entity.ProfessionalNum+"个符合条件的专业");
            // An empty value or "0" is shown as "--" for both the submission score and the rank.
            if(TextUtils.isEmpty(entity.ToudangScore)||entity.ToudangScore.equals("0")){
                holder.submitLineView.setText("--");
            }else{
                holder.submitLineView.setText(""+entity.ToudangScore);
            }
            if(TextUtils.isEmpty(entity.ToudangWeiCi)||entity.ToudangWeiCi.equals("0")){
                holder.submitRankView.setText("--");
            }else{
                holder.submitRankView.setText(""+entity.ToudangWeiCi);
            }
            return convertView;
        }
    }

    /**
     * Row views annotated for xUtils binding, built once per inflated row and stored in its tag.
     */
    class SchoolItemViewHolder extends BaseViewHolder {

        @ViewInject(R.id.admission_query_result_root)
        View rootView;
        @ViewInject(R.id.admission_query_result_icon)
        ImageView iconView;
        @ViewInject(R.id.admission_query_result_name)
        TextView nameView;
        @ViewInject(R.id.admission_query_result_batch)
        TextView batchView;
        @ViewInject(R.id.admission_query_result_specialty_count)
        TextView specialtyCountView;
        @ViewInject(R.id.admission_query_result_submit_line)
        TextView submitLineView;
        @ViewInject(R.id.admission_query_result_submit_rank)
        TextView submitRankView;


        public SchoolItemViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Pending list and condition requests are cancelled before the activity is torn down, so their
     * callbacks do not run afterwards.
     */
    @Override
    public void onDestroy() {
        if (collegeListCall != null && !collegeListCall.isCancelled()) {
            collegeListCall.cancel();
        }
        if (selectConditionCall != null && !selectConditionCall.isCancelled()) {
            selectConditionCall.cancel();
        }
        super.onDestroy();
        // Unregistering stops the EventBus handlers above from receiving events after destruction.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Sent when the sort panel closes without a choice; the list is enabled again and the
     * highlighted tab is cleared.
     */
    @Subscriber(tag = "ON_REMOVE_SORT")
    public void onRemoveSort(Integer id) {
        listView.setEnabled(true);
        if (sortViewId > 0) {
            findViewById(sortViewId).setSelected(false);
            sortViewId = 0;
        }
    }
}
