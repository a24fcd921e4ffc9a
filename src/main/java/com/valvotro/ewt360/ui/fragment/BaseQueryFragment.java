/*
 * Builds and submits a historical admission query form, and the QueryType read from the fragment
 * arguments decides which rows show, which input rules apply and which fields are sent. onCreate
 * reads the type and the year/batch data. onViewCreated lays out the rows for that type, picks the
 * newest year with its first batch, and loads the province options. Text watchers and picker
 * dismiss handlers keep the query button enabled only while the needed inputs are filled.
 * submitQuery turns the shared selection indexes into a HistoryQuLuCollegeEntity, sends it, and
 * opens AdmissionQueryResultActivity with the response and the selections; onDestroy cancels
 * pending requests.
 */
package com.valvotro.ewt360.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BaseFragment;
import com.valvotro.commom.protocol.action.DataApiCallback;
import com.valvotro.commom.ui.dialog.DialogFactory;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.JsonUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.career.http.ApplyActionImpl;
import com.valvotro.ewt360.career.model.HistoryQuLuCollegeEntity;
import com.valvotro.ewt360.career.model.HistoryQuLuCollegeResponse;
import com.valvotro.ewt360.career.model.PiciEntity;
import com.valvotro.ewt360.career.model.ProvinceEntity;
import com.valvotro.ewt360.career.model.QueryConditionProvinceResponse;
import com.valvotro.ewt360.career.model.QueryConditionResponse;
import com.valvotro.ewt360.career.view.activity.AdmissionQueryResultActivity;
import com.valvotro.ewt360.ui.view.wheelview.WheelScrollListener;
import com.valvotro.ewt360.ui.view.wheelview.WheelView;
import com.valvotro.ewt360.ui.view.wheelview.adapter.ArrayWheelAdapter;
import com.valvotro.ewt360.ui.view.wheelview.adapter.NumericWheelAdapter;

import java.util.ArrayList;

import org.xutils.common.Callback;

/**
 * The pickers, reset helpers and submitQuery are protected and are not called from inside this
 * class. The caller decides when they run, and each of them relies on the shared selection fields
 * below.
 */
public class BaseQueryFragment extends BaseFragment {
    /**
     * Issues the province and history-list requests. It is created in onCreate with the fragment's
     * context, so it is null before that point.
     */
    ApplyActionImpl applyAction;
    /**
     * 查询条件类型：位次/分数/位次段
     */
    QueryType queryType;
    /**
     * 保存查询条件
     */
    HistoryQuLuCollegeEntity queryEntity;

    /**
     * 查询年份/批次的实体
     */
    QueryConditionResponse conditionResponse;
    /**
     * 用户选择的年份的index
     */
    int selectedYear = 0;
    /**
     * 起始年份
     */
    int startYear;

    /**
     * 批次选项集合
     */
    ArrayList batches;
    /**
     * Province id from AccountPrefs. Its name together with trackName forms the heading in
     * gaokaoText.
     */
    String provinceCode;
    /**
     * Label from CommonHelper.getStreamLabel for the AccountPrefs.getWl value.
     */
    String trackName;
    /**
     * 省份选项集合
     */
    ArrayList provinces;
    /**
     * 学校选项集合
     */
    ArrayList schools;
    /**
     * 专业选项集合
     */
    ArrayList specialties;
    /**
     * 用户选择的批次的index
     */
    int selectedBatch;
    /**
     * 用户选择的省份
     */
    int selectedProvince;
    /**
     * 用户选择的学校
     */
    int selectedSchool;
    /**
     * 用户选择的专业
     */
    int selectedSpecialty;
    /**
     * 加载对话框
     */
    Dialog loadingDialog;
    /**
     * 提示对话框
     */
    private Dialog tipDialog;

    /**
     * Inflated fragment layout, also used as the anchor view for both popups.
     */
    View rootView;
    /**
     * 年份view
     */
    View yearLayout;
    /**
     * 批次view
     */
    View batchLayout;
    /**
     * 选课view
     */
    View courseSelectLayout;
    /**
     * 位次段view
     */
    View rankSectionLayout;

    /**
     * 底部按钮
     */
    TextView queryButton;
    /**
     * 底部描述
     */
    TextView descText;
    /**
     * Shows the province name followed by trackName.
     */
    TextView gaokaoText;
    TextView yearText;
    TextView batchText;
    TextView courseSelectText;
    TextView rankSectionKeyText;
    /**
     * Low end of a range. For range types, both ends must hold text before the query button is
     * enabled.
     */
    EditText rankLowEdit;
    EditText rankHighEdit;
    View editTextLayout;
    TextView editKeyText;
    /**
     * Single input used by the rank, score, specialty and Zhejiang rank types. It is numeric and
     * capped at 9 characters for every one of these except SPECIALTY.
     */
    EditText queryEdit;
    View provinceLayout;
    TextView provinceText;
    View schoolLayout;
    TextView schoolText;
    View specialtyLayout;
    TextView specialtyText;
    TextView schoolKeyText;

    /**
     * Index into subjectItems. Its level is sent as kemulevel for ADMISSION_JS, RANK_JS and
     * RANK_SECTION_JS. Nothing in this class assigns it, so it stays 0 unless a subclass changes
     * it.
     */
    int selectedSubject;
    /**
     * Grade options built in onCreate, holding SubjectItem2 entries.
     */
    ArrayList subjectItems;
    /**
     * Latest popup instances. The confirm buttons dismiss through these fields, which fires the
     * dismiss listener that applies the selection.
     */
    PopupWindow yearPopup;
    PopupWindow wheelPopup;
    /**
     * Handles kept so onDestroy can cancel requests that are still running.
     */
    private Callback.Cancelable queryRequest;
    private Callback.Cancelable provinceRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyAction = new ApplyActionImpl(mContext);
        Bundle args = getArguments();
        // getInt returns 0 for a missing key, and fromCode returns null for any code without a
        // constant, 0 included.
        queryType = BaseQueryFragment.QueryType.fromCode(args.getInt("type"));
        // May be null. onViewCreated and showYearPicker check it and its list before use.
        conditionResponse = args.getParcelable("year");

        // Built once here. Item i gets level i + 1, so the first grade has level 1 and the third
        // has level 3.
        subjectItems = new ArrayList();
        String[] grades = CommonHelper.getScoreGrades();
        for (int i = 0; i < grades.length; i++) {
            SubjectItem2 item = new SubjectItem2();
            item.name = grades[i];
            item.level = i + 1;
            subjectItems.add(item);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.career_fragment_admission_query, container, false);
        yearLayout = rootView.findViewById(R.id.fragment_query_year_layout);
        batchLayout = rootView.findViewById(R.id.fragment_query_batch_layout);
        courseSelectLayout = rootView.findViewById(R.id.fragment_query_course_select_layout);
        rankSectionLayout = rootView.findViewById(R.id.fragment_query_rank_section_layout);
        editTextLayout = rootView.findViewById(R.id.fragment_query_edittext_layout);
        provinceLayout = rootView.findViewById(R.id.fragment_query_province_layout);
        schoolLayout = rootView.findViewById(R.id.fragment_query_school_layout);
        specialtyLayout = rootView.findViewById(R.id.fragment_query_specialty_layout);
        gaokaoText = (TextView) rootView.findViewById(R.id.fragment_query_gaokao_tv);
        yearText = (TextView) rootView.findViewById(R.id.fragment_query_year_tv);
        batchText = (TextView) rootView.findViewById(R.id.fragment_query_batch_tv);
        courseSelectText = (TextView) rootView.findViewById(R.id.fragment_query_course_select_tv);
        rankSectionKeyText = (TextView) rootView.findViewById(R.id.fragment_query_rank_section_ket_tv);
        rankLowEdit = (EditText) rootView.findViewById(R.id.fragment_query_rank_section_et_low);
        rankHighEdit = (EditText) rootView.findViewById(R.id.fragment_query_rank_section_et_high);
        editKeyText = (TextView) rootView.findViewById(R.id.fragment_query_edittext_key_tv);
        queryEdit = (EditText) rootView.findViewById(R.id.fragment_query_et);
        provinceText = (TextView) rootView.findViewById(R.id.fragment_query_province_tv);
        schoolText = (TextView) rootView.findViewById(R.id.fragment_query_school_tv);
        specialtyText = (TextView) rootView.findViewById(R.id.fragment_query_specialty_tv);
        schoolKeyText = (TextView) rootView.findViewById(R.id.fragment_query_school_key_tv);
        queryButton = (TextView) rootView.findViewById(R.id.fragment_query_query_btn);
        descText = (TextView) rootView.findViewById(R.id.fragment_query_des);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Done first, which disables the button and attaches the watchers. The defaults set below
        // write only labels, so the button stays disabled until an input watcher enables it.
        refreshQueryLayout();

        if (conditionResponse != null && conditionResponse.list != null && conditionResponse.list.size() > 0) {

            // The last list entry is the default selection and the first entry gives startYear;
            // together they bound the year wheel. With three entries, selectedYear is 2 and
            // startYear is the first entry's year.
            selectedYear = conditionResponse.list.size() - 1;
            batches = conditionResponse.list.get(selectedYear).picilist;
            startYear = conditionResponse.list.get(0).year;
            // The year shown is the selected entry's own year, so it also holds when the list
            // years do not run consecutively.
            yearText.setText(String.valueOf(conditionResponse.list.get(selectedYear).year) + "年");
            // Selects the first batch of that year. This get(0) needs the year's batch list to
            // hold at least one entry.
            selectedBatch = 0;
            batchText.setText(((PiciEntity) batches.get(0)).piciName);
        }

        // The heading comes from the account's stored province and the getWl value, not from the
        // query selections.
        provinceCode = AccountPrefs.getProvinceId(getActivity());
        trackName = CommonHelper.getStreamLabel(getResources(), AccountPrefs.getWl(getActivity()));
        gaokaoText.setText(CommonHelper.getProvinceName(getResources(), provinceCode) + trackName);

        loadProvinces();

    }

    /**
     * Uses the list from ProvinceEntity.getProvinces when it returns one, and only otherwise
     * requests it from the server. Either way the selection becomes index 0 with the please-select
     * label.
     */
    private void loadProvinces() {

        provinces = ProvinceEntity.getProvinces(getActivity());
        if (provinces == null) {
            // The handle is kept for onDestroy. On failure, or when parsing gives nothing,
            // provinces stays null and the label is left unchanged.
            provinceRequest = applyAction.getProvinceConditions(new DataApiCallback(getActivity()) {
                @Override
                public void onResult(boolean success, int reason, String result, String... extras) {
                    if (success) {
                        QueryConditionProvinceResponse response = JsonUtils.parseObject(result, QueryConditionProvinceResponse.class);
                        if (response != null) {
                            provinces = response.List;
                            // An empty list leaves selectedProvince and the label as they were.
                            if (provinces != null && provinces.size() > 0) {
                                selectedProvince = 0;
                                provinceText.setText(R.string.please_select);
                            }
                        }
                    }
                }
            });
        } else {
            // In the cached path the reset happens even when the list is empty.
            selectedProvince = 0;
            provinceText.setText(R.string.please_select);
        }
    }

    /**
     * Disables the query button, attaches watchers to the text fields for the type, then shows the
     * rows for the type. Each call adds new watchers without removing the earlier ones.
     */
    protected void refreshQueryLayout() {
        queryButton.setEnabled(false);

        // Single-field types: the button follows whether queryEdit holds text.
        if (queryType.equals(BaseQueryFragment.QueryType.RANK) || queryType.equals(BaseQueryFragment.QueryType.RANK_JS) || queryType.equals(BaseQueryFragment.QueryType.ADMISSION_JS)
                || queryType.equals(BaseQueryFragment.QueryType.ADMISSION) || queryType.equals(BaseQueryFragment.QueryType.SPECIALTY) || queryType.equals(BaseQueryFragment.QueryType.AVERAGE_RANK_ZJ) || queryType.equals(BaseQueryFragment.QueryType.TOUDANG_RANK_ZJ)) {
            queryEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // A lone 0 is cleared at once, so a typed value cannot start with 0. clear()
                    // runs this watcher again with empty text, which also leaves the button
                    // disabled.
                    if (s.toString().equals("0")) {
                        s.clear();
                        queryButton.setEnabled(false);
                    } else {
                        if (s.length() > 0) {
                            queryButton.setEnabled(true);
                        } else {
                            queryButton.setEnabled(false);
                        }
                    }
                }
            });
        } else if (queryType.equals(BaseQueryFragment.QueryType.RANK_SECTION) || queryType.equals(BaseQueryFragment.QueryType.RANK_SECTION_JS) || queryType.equals(BaseQueryFragment.QueryType.OVER_ADMISSION_ZJ)) {
            rankLowEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Same lone-0 rule as the single field.
                    if (s.toString().equals("0")) {
                        s.clear();
                        queryButton.setEnabled(false);
                    } else {
                        if (s.length() > 0 && !TextUtils.isEmpty(rankHighEdit.getText())) {
                            queryButton.setEnabled(true);
                        } else {
                            queryButton.setEnabled(false);
                        }
                    }
                }
            });
            rankHighEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Mirror of the low-end watcher, with the two fields swapped.
                    if (s.toString().equals("0")) {
                        s.clear();
                        queryButton.setEnabled(false);
                    } else {
                        if (s.length() > 0 && !TextUtils.isEmpty(rankLowEdit.getText())) {
                            queryButton.setEnabled(true);
                        } else {
                            queryButton.setEnabled(false);
                        }
                    }
                }
            });
        }
        // UNIVERSITY and UNIVERSITY_SPECIALTY get no watcher above, so for them the button stays
        // disabled after this method.
        switch (queryType) {
            case RANK:
                showRankLayout();
                break;
            case RANK_JS:
                showRankJsLayout();
                break;
            case ADMISSION:
                showAdmissionLayout();
                break;
            case ADMISSION_JS:
                showAdmissionJsLayout();
                break;
            case SPECIALTY:
                showSpecialtyLayout();
                break;
            case TOUDANG_RANK_ZJ:
                showToudangRankLayout();
                break;
            case AVERAGE_RANK_ZJ:
                showAverageRankLayout();
                break;
            case RANK_SECTION:
                showRankSectionLayout();
                break;
            case RANK_SECTION_JS:
                showRankSectionJsLayout();
                break;
            case OVER_ADMISSION_ZJ:
                showOverAdmissionLayout();
                break;
            case UNIVERSITY:
                showUniversityLayout();
                break;
            case UNIVERSITY_SPECIALTY:
                showUniversitySpecialtyLayout();
                break;
        }
    }

    /**
     * Shows the province, school and specialty rows; this type has no text input.
     */
    private void showUniversitySpecialtyLayout() {
        provinceLayout.setVisibility(View.VISIBLE);
        schoolLayout.setVisibility(View.VISIBLE);
        specialtyLayout.setVisibility(View.VISIBLE);

        descText.setText(R.string.university_specialty_content);
    }

    /**
     * Shows the same rows without specialty, and relabels the school row's key.
     */
    private void showUniversityLayout() {
        provinceLayout.setVisibility(View.VISIBLE);
        schoolLayout.setVisibility(View.VISIBLE);
        schoolKeyText.setText("院校:");

        descText.setText(R.string.university_content);
    }

    /**
     * Reuses the rank-section range row with its own icon and key text.
     */
    private void showOverAdmissionLayout() {
        rankSectionLayout.setVisibility(View.VISIBLE);
        rankSectionKeyText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.mipmap.volunteer_icon_10), null, null, null);
        rankSectionKeyText.setText("超分范围:");

        descText.setText(R.string.over_admission_content);
    }

    /**
     * Builds the plain rank-section layout, then adds the course-select row.
     */
    private void showRankSectionJsLayout() {
        showRankSectionLayout();
        courseSelectLayout.setVisibility(View.VISIBLE);

        descText.setText(R.string.rank_section_content);
    }

    /**
     * Sets only the icon, so the range row's key text stays as the layout defines it.
     */
    private void showRankSectionLayout() {
        rankSectionLayout.setVisibility(View.VISIBLE);
        rankSectionKeyText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.mipmap.volunteer_icon_6), null, null, null);

        descText.setText(R.string.rank_section_content);
    }

    /**
     * setFilters replaces any earlier filters on queryEdit, which leaves a single 9-character
     * length limit.
     */
    private void showAverageRankLayout() {
        editTextLayout.setVisibility(View.VISIBLE);
        editKeyText.setText("平均分位次:");
        queryEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        queryEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});

        descText.setText(R.string.average_rank_content);
    }

    /**
     * Shares the rank_content description with RANK.
     */
    private void showToudangRankLayout() {
        editTextLayout.setVisibility(View.VISIBLE);
        editKeyText.setText("投档分位次:");
        queryEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        queryEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});

        descText.setText(R.string.rank_content);
    }

    /**
     * Leaves the input type and length as the layout sets them, so a specialty is entered as free
     * text.
     */
    private void showSpecialtyLayout() {
        editTextLayout.setVisibility(View.VISIBLE);
        editKeyText.setText("专业:");
        editKeyText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.mipmap.volunteer_icon_9), null, null, null);

        descText.setText(R.string.specialty_content);
    }

    /**
     * The plain score layout plus the course-select row. The description is the one
     * showAdmissionLayout sets.
     */
    private void showAdmissionJsLayout() {
        showAdmissionLayout();
        courseSelectLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Key text is set to 分数 here, while the rank layout keeps the layout's own key text.
     */
    private void showAdmissionLayout() {
        editTextLayout.setVisibility(View.VISIBLE);
        editKeyText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.mipmap.volunteer_icon_5), null, null, null);
        editKeyText.setText("分数");
        queryEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        queryEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});

        descText.setText(R.string.admission_content);


    }

    /**
     * The plain rank layout plus the course-select row.
     */
    private void showRankJsLayout() {
        showRankLayout();
        courseSelectLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Does not set editKeyText's text, so whatever the layout defines is shown.
     */
    private void showRankLayout() {
        editTextLayout.setVisibility(View.VISIBLE);
        editKeyText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.mipmap.volunteer_icon_4), null, null, null);
        queryEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        queryEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});

        descText.setText(R.string.rank_content);
    }

    /**
     * Can be called before onCreateView, while queryEdit is still null. Once the fragment is
     * reported hidden, it hides the keyboard tied to queryEdit.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser && queryEdit != null) {
            hideSoftInputFromWindow(queryEdit);
        }
    }


    /**
     * Clears the school list and index. A null text shows the 请选择 prompt. Unlike the other two
     * resets, it leaves the query button state unchanged.
     */
    protected void resetSchool(String text) {
        selectedSchool = 0;
        schools = null;
        schoolText.setText(text == null ? "请选择" : text);
    }

    /**
     * Keeps the province list and resets only the index, the label and the button.
     */
    protected void resetProvince() {
        provinceText.setText("请选择");
        selectedProvince = 0;
        queryButton.setEnabled(false);

    }

    /**
     * Clears the specialty list and index, and disables the query button.
     */
    protected void resetSpecialty(String text) {
        specialtyText.setText(text == null ? "请选择" : text);
        selectedSpecialty = 0;
        specialties = null;
        queryButton.setEnabled(false);

    }

    /**
     * Shows a numeric wheel from startYear to the last entry's year, starting at selectedYear. The
     * index takes effect only when the popup closes. The wheel index is used directly as the list
     * index, so with three entries index 2 selects the third entry.
     */
    protected void showYearPicker() {
        if (conditionResponse != null && conditionResponse.list != null && conditionResponse.list.size() > 0) {
            int endYear = conditionResponse.list.get(conditionResponse.list.size() - 1).year;

            View view = View.inflate(getActivity(), R.layout.career_fragment_time_scroller, null);
            WheelView wvPop = (WheelView) view.findViewById(R.id.time_scroller);
            TextView sure = (TextView) view.findViewById(R.id.fragment_time_scroller_submit);
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (yearPopup != null) {
                        yearPopup.dismiss();
                    }

                }
            });
            NumericWheelAdapter adapter = new NumericWheelAdapter(getActivity(), startYear, endYear);
            adapter.setLabel("年");
            wvPop.setViewAdapter(adapter);
            wvPop.setCyclic(false);

            // Opens the wheel on the current selection.
            wvPop.setCurrentItem(selectedYear);
            wvPop.setScrollListener(new WheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {

                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    // Records only the settled position. If the popup closes while the wheel is
                    // still moving, the earlier index is kept.
                    selectedYear = wheel.getCurrentItem();
                }
            });

            yearPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            yearPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                    // Clamps an index past the end of the list. For example, wheel position 4 with
                    // three entries becomes 2.
                    if (selectedYear >= conditionResponse.list.size()) {
                        selectedYear = conditionResponse.list.size() - 1;
                    }
                    yearText.setText(String.valueOf(conditionResponse.list.get(selectedYear).year) + "年");
                    // Swaps in the batches of the chosen year, then sets batch index 0 with a
                    // prompt label and resets every dependent selection. These resets run on every
                    // dismiss, even when the year did not change.
                    batches = conditionResponse.list.get(selectedYear).picilist;

                    selectedBatch = 0;
                    batchText.setText("请选择");

                    resetProvince();
                    resetSchool(null);
                    resetSpecialty(null);
                }
            });
            yearPopup.setFocusable(true);
            yearPopup.setOutsideTouchable(false);
            // A focusable popup with a background can be closed with the back key.
            yearPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            yearPopup.showAtLocation(rootView, Gravity.RIGHT | Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Shared wheel popup for list choices. The caller's scroll listener records the index and its
     * dismiss listener applies it, while the confirm button only dismisses. Each call replaces
     * wheelPopup with a new instance.
     */
    protected void showWheelPopup(ArrayList list, WheelScrollListener listener, PopupWindow.OnDismissListener dismissListener, int selectedIndex) {
        View view = View.inflate(getActivity(), R.layout.career_fragment_time_scroller, null);
        WheelView wvPop = (WheelView) view.findViewById(R.id.time_scroller);
        TextView sure = (TextView) view.findViewById(R.id.fragment_time_scroller_submit);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wheelPopup != null) {
                    wheelPopup.dismiss();
                }
            }
        });

        wvPop.setViewAdapter(new ArrayWheelAdapter(getActivity(), list));
        wvPop.setCyclic(false);
        wvPop.setScrollListener(listener);
        // selectedIndex only positions the wheel at open; the caller's state changes through the
        // listeners.
        wvPop.setCurrentItem(selectedIndex);
        wheelPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wheelPopup.setFocusable(true);
        wheelPopup.setOutsideTouchable(false);
        wheelPopup.setOnDismissListener(dismissListener);

        // As with the year popup, the transparent background together with focusability lets the
        // back key close it and run the dismiss listener.
        wheelPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        wheelPopup.showAtLocation(rootView, Gravity.RIGHT | Gravity.BOTTOM, 0, 0);
    }

    /**
     * Does nothing until batches has been set from conditionResponse.
     */
    protected void showBatchPicker() {

        if (batches != null) {

            showWheelPopup(batches, new WheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {

                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    selectedBatch = wheel.getCurrentItem();
                }
            }, new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // selectedBatch is the settled wheel index, and submitQuery reads the same
                    // index later.
                    String piciText = ((PiciEntity) batches.get(selectedBatch)).piciName;
                    batchText.setText(piciText);
                    // For university types, a new batch clears the province, school and specialty
                    // choices, which also disables the button.
                    if (queryType.equals(QueryType.UNIVERSITY_SPECIALTY) || queryType.equals(QueryType.UNIVERSITY)) {
                        resetProvince();
                        resetSchool(null);
                        resetSpecialty(null);
                    } else {
                        // Other types recompute the button from their text fields, since a batch
                        // change does not fire the text watchers.
                        if (queryType.equals(QueryType.RANK_SECTION) || queryType.equals(QueryType.RANK_SECTION_JS) || queryType.equals(QueryType.OVER_ADMISSION_ZJ)) {
                            if (TextUtils.isEmpty(rankLowEdit.getText()) || TextUtils.isEmpty(rankHighEdit.getText())) {
                                queryButton.setEnabled(false);
                            } else {
                                queryButton.setEnabled(true);
                            }
                        } else {
                            if (!TextUtils.isEmpty(queryEdit.getText())) {
                                queryButton.setEnabled(true);
                            } else {
                                queryButton.setEnabled(false);
                            }

                        }
                    }
                }
            }, selectedBatch);
        }
    }

    /**
     * Reads batches, conditionResponse and the selection indexes without null checks, so they must
     * be set before this is called.
     */
    protected void submitQuery() {

        // When offline, it shows a toast and sends no request.
        if (!CommonHelper.isOnline(getActivity())) {
            ToastUtils.showToastWithDuration(getActivity(), "当前网络状态差，请检查网络！", Toast.LENGTH_SHORT);
            return;
        }

        String batchText = ((PiciEntity) batches.get(selectedBatch)).piciName;

        // For this province id, a batch name containing 专 shows a tip dialog and stops the query.
        if (AccountPrefs.getProvinceId(getActivity()).equals("360000") && !TextUtils.isEmpty(batchText) && batchText.contains("专")) {
            tipDialog = DialogFactory.createQuitDialog(getActivity(), getString(R.string.not_support_jiangxi), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is cleared after dismissal, so it refers only to a dialog that was
                    // shown.
                    if (tipDialog != null && tipDialog.isShowing()) {
                        tipDialog.dismiss();
                        tipDialog = null;
                    }

                }
            });
            tipDialog.show();

            return;
        }

        queryEntity = new HistoryQuLuCollegeEntity();

        // Any other getWl value leaves wl unset.
        if (AccountPrefs.getWl(getActivity()).equals("1")) {
            queryEntity.wl = "w";
        } else if (AccountPrefs.getWl(getActivity()).equals("2")) {
            queryEntity.wl = "l";
        }
        // The year comes from the list entry, not from the wheel's number. pici is the batch code,
        // not its display name.
        queryEntity.year = conditionResponse.list.get(selectedYear).year;
        queryEntity.pici = ((PiciEntity) batches.get(selectedBatch)).pici;
        // The server-side kind, which several types share; RANK and RANK_JS both send 1.
        queryEntity.querytype = queryType.getQueryKind();

        if (queryType.equals(QueryType.RANK) || queryType.equals(QueryType.RANK_JS) || queryType.equals(QueryType.ADMISSION_JS)
                || queryType.equals(QueryType.ADMISSION) || queryType.equals(QueryType.SPECIALTY) || queryType.equals(QueryType.AVERAGE_RANK_ZJ) || queryType.equals(QueryType.TOUDANG_RANK_ZJ)) {
            queryEntity.querycontent = String.valueOf(queryEdit.getText());

        } else if (queryType.equals(QueryType.RANK_SECTION) || queryType.equals(QueryType.RANK_SECTION_JS) || queryType.equals(QueryType.OVER_ADMISSION_ZJ)) {
            String low = String.valueOf(rankLowEdit.getText());
            String high = String.valueOf(rankHighEdit.getText());
            // Swaps the ends when low compares above high. For example, low 500 and high 200
            // become 200 and 500, giving 200,500. setText runs the watchers, which may change the
            // button state.
            if (CommonHelper.compareStrings(low, high) > 0) {
                rankLowEdit.setText(high);
                rankHighEdit.setText(low);
            }
            queryEntity.querycontent = rankLowEdit.getText() + "," + rankHighEdit.getText();
        } else if (queryType.equals(QueryType.UNIVERSITY_SPECIALTY)) {
            // Joined as school,specialty, which needs both lists and indexes set by the caller.
            queryEntity.querycontent = schools.get(selectedSchool) + "," + specialties.get(selectedSpecialty);
        } else if (queryType.equals(QueryType.UNIVERSITY)) {
            // Appending "" turns the school item into a String.
            queryEntity.querycontent = schools.get(selectedSchool) + "";
        }

        if (queryType.equals(QueryType.ADMISSION_JS) || queryType.equals(QueryType.RANK_JS) || queryType.equals(QueryType.RANK_SECTION_JS)) {
            queryEntity.kemulevel = ((SubjectItem2) subjectItems.get(selectedSubject)).level;
        }

        // Always requests the first page.
        queryEntity.page = 1;

        // The button stays disabled with a busy label until the callback runs, so it cannot be
        // pressed again in the meantime.
        queryButton.setText("查询中...");
        queryButton.setEnabled(false);
        queryRequest = applyAction.getHistoryCollegeList(queryEntity, new DataApiCallback(getActivity()) {
            @Override
            public void onResult(boolean success, int reason, String result, String... extras) {
                // Restored on success and on failure alike.
                queryButton.setEnabled(true);
                queryButton.setText("查询");

                // If the fragment is detached when the callback arrives, no result screen opens.
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), AdmissionQueryResultActivity.class);
                    // On failure the result screen still opens, with a null response extra.
                    HistoryQuLuCollegeResponse response = null;
                    if (success) {
                        response = JsonUtils.parseObject(result, HistoryQuLuCollegeResponse.class);
                    }
                    intent.putExtra("response", response);
                    // Selections travel as indexes next to the full conditionResponse, and each
                    // index only has meaning against that list.
                    intent.putExtra("yearPici", conditionResponse);
                    intent.putExtra("selectYear", selectedYear);
                    intent.putExtra("selectPici", selectedBatch);
                    intent.putExtra("type", queryType.getCode());


                    // These extras mirror the querycontent branches above. Range types send both
                    // ends as string1 and string2, read after any swap done above.
                    if (queryType.equals(QueryType.RANK) || queryType.equals(QueryType.RANK_JS) || queryType.equals(QueryType.ADMISSION_JS)
                            || queryType.equals(QueryType.ADMISSION) || queryType.equals(QueryType.SPECIALTY) || queryType.equals(QueryType.AVERAGE_RANK_ZJ) || queryType.equals(QueryType.TOUDANG_RANK_ZJ)) {
                        intent.putExtra("string1", String.valueOf(queryEdit.getText()));


                    } else if (queryType.equals(QueryType.RANK_SECTION) || queryType.equals(QueryType.RANK_SECTION_JS) || queryType.equals(QueryType.OVER_ADMISSION_ZJ)) {
                        intent.putExtra("string1", String.valueOf(rankLowEdit.getText()));
                        intent.putExtra("string2", String.valueOf(rankHighEdit.getText()));
                    } else if (queryType.equals(QueryType.UNIVERSITY_SPECIALTY)) {
                        intent.putExtra("selectProvince", selectedProvince);
                        intent.putStringArrayListExtra("schools", schools);
                        intent.putExtra("selectSchool", selectedSchool);
                        intent.putStringArrayListExtra("specialtys", specialties);
                        intent.putExtra("selectSpecialty", selectedSpecialty);
                    } else if (queryType.equals(QueryType.UNIVERSITY)) {
                        intent.putExtra("selectProvince", selectedProvince);
                        intent.putStringArrayListExtra("schools", schools);
                        intent.putExtra("selectSchool", selectedSchool);
                    }

                    if (queryType.equals(QueryType.ADMISSION_JS) || queryType.equals(QueryType.RANK_JS) || queryType.equals(QueryType.RANK_SECTION_JS)) {
                        intent.putExtra("kemulevel", ((SubjectItem2) subjectItems.get(selectedSubject)).level);
                    }


                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Dismisses and replaces any existing loading dialog before showing the new one, so the field
     * refers to at most one dialog.
     */
    @Override
    protected void showDialog(String message) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = DialogFactory.createProgressDialog(getActivity(), message);
        loadingDialog.show();
    }

    /**
     * A dialog that exists but is not showing stays in the field.
     */
    @Override
    protected void dismissDialog() {

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Cancels any request not already cancelled, before the base class runs its own cleanup.
     */
    @Override
    public void onDestroy() {
        if (queryRequest != null && !queryRequest.isCancelled()) {
            queryRequest.cancel();
        }

        if (provinceRequest != null && !provinceRequest.isCancelled()) {
            provinceRequest.cancel();
        }

        super.onDestroy();
    }

    /**
     * code identifies the type in the arguments and in the result extras. queryKind is the value
     * submitted as querytype, and several types share one.
     */
    public enum QueryType {
        RANK(1, 1, "位次"),
        RANK_JS(2, 1, "位次"),
        ADMISSION(3, 2, "分数"),
        ADMISSION_JS(4, 2, "分数"),
        SPECIALTY(5, 5, "专业"),
        TOUDANG_RANK_ZJ(6, 8, "投档分位次"),
        AVERAGE_RANK_ZJ(7, 9, "平均分位次"),
        RANK_SECTION(8, 3, "位次段"),
        RANK_SECTION_JS(9, 3, "位次段"),
        OVER_ADMISSION_ZJ(10, 7, "超分范围"),
        UNIVERSITY(11, 4, "院校"),
        UNIVERSITY_SPECIALTY(12, 6, "学校和专业");

        int code;
        String label;
        /**
         * 提交查询接口的查询类型
         */
        int queryKind;

        /**
         * The second constructor argument is stored as queryKind and the third as label.
         */
        QueryType(int code, int queryKInd, String label) {
            this.code = code;
            this.queryKind = queryKInd;
            this.label = label;
        }

        /**
         * Searches values() in order and returns null when no constant has the code.
         */
        public static QueryType fromCode(int code) {
            for (QueryType type : values()) {
                if (type.getCode() == code) {
                    return type;
                }
            }
            return null;
        }

        public int getCode() {
            return code;
        }

        public int getQueryKind() {
            return queryKind;
        }
    }


    /**
     * Non-static inner class, so each instance keeps a reference to the fragment. level is the
     * index in the grades array plus one.
     */
    public class SubjectItem2 {
        public String name;
        public int level;

        /**
         * Returns the grade name, the text used wherever the item is converted to a string.
         */
        @Override
        public String toString() {
            return name;
        }
    }
}
