/*
 * Builds an admission-query form whose visible inputs depend on a query type passed in the
 * fragment arguments. initEventAndData reads the arguments, shows the rows for that type,
 * preselects the newest year and its first batch, and loads the province list. Year, batch,
 * course, province, school and specialty are each chosen in a bottom wheel popup: the wheel's
 * scroll listener stores the chosen index in a field, and the popup's dismiss listener shows it
 * and resets any selections that depend on it. Choosing a province asks the presenter for
 * colleges, and choosing a school asks it for professions; the lists come back through
 * showCollegeConditions and showProfessionalConditions. submitQuery puts the selected indexes and
 * typed text into an Intent for AdmissionQueryResultActivity.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.contract.QueryConditionTypeContract;
import com.valvotro.ewt360.career.model.ListKeMuBean;
import com.valvotro.ewt360.career.model.PiciEntity;
import com.valvotro.ewt360.career.model.ProvinceEntity;
import com.valvotro.ewt360.career.model.QueryConditionCollegeEntity;
import com.valvotro.ewt360.career.model.QueryConditionCollegeResponse;
import com.valvotro.ewt360.career.model.QueryConditionProfessionalEntity;
import com.valvotro.ewt360.career.model.QueryConditionProfessionalResponse;
import com.valvotro.ewt360.career.model.QueryConditionResponse;
import com.valvotro.ewt360.career.presenter.QueryConditionPresenter;
import com.valvotro.ewt360.career.view.activity.AdmissionQueryActivity;
import com.valvotro.ewt360.career.view.activity.AdmissionQueryResultActivity;
import com.valvotro.ewt360.career.widget.wheelview.OnWheelScrollListener;
import com.valvotro.ewt360.career.widget.wheelview.WheelView;
import com.valvotro.ewt360.career.widget.wheelview.adapter.ArrayWheelAdapter;
import com.valvotro.ewt360.career.widget.wheelview.adapter.NumericWheelAdapter;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;

@AliasName("career_base_query_page")
public class BaseQueryFragment extends BasePresenterFragment<QueryConditionPresenter> implements QueryConditionTypeContract.View2 {
    /**
     * Holds one entry per year, each with a year and a picilist of batches. yearIndex is a
     * position in this list, and submitQuery passes the whole object on.
     */
    QueryConditionResponse queryCondition;
    boolean isJiangsu;
    AdmissionQueryActivity.ProvinceType queryProvince;
    QueryType queryType;
    ListKeMuBean courseList;
    /**
     * Batch string read from the arguments and passed to the result activity unchanged; the batch
     * picker's local variable of the same name does not touch it.
     */
    String batch;
    String provinceCode;
    String examType;
    /**
     * Year of the first list entry, used as the lower bound of the year wheel.
     */
    int startYear;
    int yearIndex = 0;
    /**
     * The picilist of the selected year; its elements are cast to PiciEntity wherever they are
     * read.
     */
    ArrayList batches;
    ArrayList provinces;
    /**
     * Filled from the college and profession responses and read as lists of String. A null list
     * means there is nothing to pick.
     */
    ArrayList schools;
    ArrayList specialties;
    /**
     * Set to -1 after a year change to mean no batch has been chosen yet. The text watchers and
     * the province picker check for >= 0 before enabling submit or opening.
     */
    int batchIndex;
    int provinceIndex;
    int schoolIndex;
    int specialtyIndex;
    int courseIndex;

    /**
     * Two popup fields: the year wheel uses its own, and every other picker shares pickerPopup, so
     * opening one replaces the reference to the last.
     */
    PopupWindow yearPopup;
    PopupWindow pickerPopup;

    /**
     * Views bound by ButterKnife from the layout given by getLayoutId; the show* methods below
     * make visible only the rows the current query type uses.
     */
    @BindView(R.id.fragment_query_batch_layout)
    View batchLayout;

    @BindView(R.id.fragment_query_year_tv)
    TextView yearTV;

    @BindView(R.id.fragment_query_batch_tv)
    TextView batchTV;

    @BindView(R.id.fragment_query_course_select_tv)
    TextView courseSelectTV;

    @BindView(R.id.fragment_query_course_select_layout)
    View courseSelectLayout;

    @BindView(R.id.fragment_query_query_des)
    TextView queryDes;

    @BindView(R.id.fragment_query_et_key_tv)
    TextView queryETKeyTV;

    @BindView(R.id.fragment_query_et)
    EditText queryET;

    @BindView(R.id.fragment_query_edittext_layout)
    View edittextLayout;

    @BindView(R.id.fragment_query_query_btn)
    TextView submitBtn;

    @BindView(R.id.fragment_query_school_tv)
    TextView schoolTV;

    @BindView(R.id.fragment_query_school_key_tv)
    TextView schoolKeyTV;

    @BindView(R.id.fragment_query_school_layout)
    View schoolLayout;

    @BindView(R.id.fragment_query_rank_section_et_lower)
    EditText rankSectionLowET;

    @BindView(R.id.fragment_query_rank_section_et_higher)
    EditText rankSectionHighET;

    @BindView(R.id.fragment_query_rank_section_key_tv)
    TextView rankSectionKeyTV;

    @BindView(R.id.fragment_query_year_layout)
    View yearLayout;

    @BindView(R.id.fragment_query_province_tv)
    TextView provinceTV;

    @BindView(R.id.fragment_query_province_layout)
    View provinceLayout;

    @BindView(R.id.fragment_query_rank_section_layout)
    View rankSectionLayout;

    @BindView(R.id.fragment_query_gaokao_info)
    TextView gaokaoInfo;

    @BindView(R.id.fragment_query_specialty_tv)
    TextView specialtyTV;

    @BindView(R.id.fragment_query_specialty_layout)
    View specialtySelectLayout;

    @Override
    protected void initPresenter() {
        // Gives the base class its presenter; the college and profession requests below go through
        // it.
        mPresenter = new QueryConditionPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.career_fragment_admission_query;
    }

    @Override
    protected void initEventAndData() {

        // Compares the stored province id with a fixed code. It has to run before readArguments,
        // which reads the course list only when this flag is true.
        isJiangsu = AccountPrefs.getProvinceId(getActivity()).equals("320000");

        // Must come before setupQueryFields, which switches on the queryType read here.
        readArguments();

        setupQueryFields();

        // With no year data the year and batch labels keep their layout text and batches stays
        // null, so the batch picker does nothing.
        if (queryCondition != null && queryCondition.list != null && queryCondition.list.size() > 0) {
            // The newest entry is selected first, and the shown year is that entry's own year.
            yearIndex = queryCondition.list.size() - 1;
            batches = queryCondition.list.get(yearIndex).picilist;
            //年份
            startYear = queryCondition.list.get(0).year;
            yearTV.setText(String.valueOf(queryCondition.list.get(yearIndex).year) + "年");
            //批次
            batchIndex = 0;
            // Expects the newest year's picilist to have at least one entry.
            batchTV.setText(((PiciEntity) batches.get(0)).piciName);

        }

        provinceCode = AccountPrefs.getProvinceId(getActivity());
        // Turns the stored wl value into a label, which is shown after the province name in
        // gaokaoInfo.
        examType = CommonHelper.getStreamLabel(getResources(), AccountPrefs.getWl(getActivity()));
        gaokaoInfo.setText(CommonHelper.getProvinceName(getResources(), provinceCode) + examType);

        loadProvinces();

    }

    /**
     * Expects "type" as a string holding an integer; a non-numeric value makes parseInt throw, and
     * an unknown code gives null from fromCode.
     */
    void readArguments() {
        Bundle args = getArguments();
        queryType = QueryType.fromCode(Integer.parseInt(args.getString("type")));
        queryProvince = AdmissionQueryActivity.ProvinceType.fromCode(args.getInt("queryProvince"));
        // The key "year" holds the whole QueryConditionResponse, not a single year.
        queryCondition = args.getParcelable("year");
        if (isJiangsu) {
            courseList = args.getParcelable("kemus");
        }
        batch = args.getString("batch");
    }

    /**
     * Submit starts disabled. A watcher is then attached to whichever text inputs the type uses,
     * and the type's row layout is applied last.
     */
    protected void setupQueryFields() {

        submitBtn.setEnabled(false);

        // These types have one text field, so submit depends on queryET alone.
        if (queryType.equals(QueryType.UNIVERSITY_SCORE_RANK)
                || queryType.equals(QueryType.SPECIALTY_MIN_SCORE_RANK)
                || queryType.equals(QueryType.SPECIALTY_AVG_SCORE_RANK)
                || queryType.equals(QueryType.SPECIALTY)
                || queryType.equals(QueryType.SCORE)
                || queryType.equals(QueryType.SCORE_RANK)
                || queryType.equals(QueryType.UNIVERSITY_SCORE)) {
            queryET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (submitBtn != null) {
                        // A lone "0" is cleared at once. The clear fires afterTextChanged again
                        // with empty text, which also ends in the disabled branch.
                        if (s.toString().equals("0")) {
                            s.clear();
                            submitBtn.setEnabled(false);
                        } else if (s.length() > 0 && batchIndex >= 0) {
                            submitBtn.setEnabled(true);
                        } else {
                            submitBtn.setEnabled(false);
                        }
                    }
                }
            });
        } else if (queryType.equals(QueryType.OVER_ADMISSION) || queryType.equals(QueryType.RANK_SECTION)) {
            rankSectionLowET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Same lone-"0" clearing as the single-field watcher, applied to the lower
                    // bound.
                    if (s.toString().equals("0")) {
                        s.clear();
                        submitBtn.setEnabled(false);
                    } else if (s.length() > 0 && !TextUtils.isEmpty(rankSectionHighET.getText()) && batchIndex >= 0) {
                        submitBtn.setEnabled(true);
                    } else {
                        submitBtn.setEnabled(false);
                    }
                }
            });


            rankSectionHighET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Mirror of the lower-bound watcher: the upper bound counts only when the
                    // lower field is also non-empty.
                    if (s.toString().equals("0")) {
                        s.clear();
                        submitBtn.setEnabled(false);
                    } else if (s.length() > 0 && !TextUtils.isEmpty(rankSectionLowET.getText()) && batchIndex >= 0) {
                        submitBtn.setEnabled(true);
                    } else {
                        submitBtn.setEnabled(false);
                    }
                }
            });
        }

        // The course row is shown for the flag set in initEventAndData. The switch below runs
        // afterwards, so types that set it GONE override this.
        if (isJiangsu) {
            courseSelectLayout.setVisibility(View.VISIBLE);
        }
        // Each branch only changes visibility, labels, icons and input limits; no data is loaded
        // here.
        switch (queryType) {
            case UNIVERSITY_SCORE_RANK:
                showRankQuery();
                break;
            case SPECIALTY_MIN_SCORE_RANK:
                showMinRankQuery();
                break;
            case SPECIALTY_AVG_SCORE_RANK:
                showAvgRankQuery();
                break;
            case OVER_ADMISSION:
                showOverAdmissionQuery();
                break;
            case SPECIALTY:
                showSpecialtyQuery();
                break;
            case UNIVERSITY_SPECIALTY:
                showUniversitySpecialtyQuery();
                break;
            case SCORE_RANK:
                showScoreRankQuery();
                break;
            case SCORE:
                showScoreQuery();
                break;
            case RANK_SECTION:
                showRankSectionQuery();
                break;
            case UNIVERSITY_NAME:
                showUniversityNameQuery();
                break;
            case UNIVERSITY_SCORE:
                showUniversityScoreQuery();
                break;
            default:
                break;
        }
    }

    private void showRankQuery() {
        edittextLayout.setVisibility(View.VISIBLE);
        queryETKeyTV.setText("投档分位次:");
        queryET.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Numeric keypad input capped at nine characters; setFilters replaces any filters the
        // layout set on queryET.
        queryET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        queryDes.setText(R.string.career_rank_content);
    }

    private void showMinRankQuery() {
        edittextLayout.setVisibility(View.VISIBLE);
        queryETKeyTV.setText("最低分位次:");
        queryET.setInputType(InputType.TYPE_CLASS_NUMBER);
        queryET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        queryDes.setText(R.string.career_min_rank_content);
    }

    private void showAvgRankQuery() {
        edittextLayout.setVisibility(View.VISIBLE);
        queryETKeyTV.setText("平均分位次:");
        queryET.setInputType(InputType.TYPE_CLASS_NUMBER);
        queryET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        queryDes.setText(R.string.career_average_rank_content);
    }

    /**
     * Uses the two range fields instead of queryET, so the watchers attached to the range fields
     * drive submit for this type.
     */
    private void showOverAdmissionQuery() {
        rankSectionLayout.setVisibility(View.VISIBLE);
        rankSectionKeyTV.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.mipmap.volunteer_icon_10), null, null, null);
        rankSectionKeyTV.setText("超分范围:");
        queryDes.setText(R.string.career_over_admission_content);
    }

    /**
     * Keeps queryET's input type and filters as the layout defines them, so non-numeric text can
     * be typed for a specialty name.
     */
    private void showSpecialtyQuery() {
        edittextLayout.setVisibility(View.VISIBLE);
        queryETKeyTV.setText("专业:");
        queryETKeyTV.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this.getActivity(), R.mipmap.volunteer_icon_9), null, null, null);
        queryDes.setText(R.string.career_specialty_content);
        courseSelectLayout.setVisibility(View.GONE);
    }

    /**
     * No text input for this type. Submit is enabled only once a specialty is picked, after
     * province, school and profession requests.
     */
    private void showUniversitySpecialtyQuery() {
        provinceLayout.setVisibility(View.VISIBLE);
        schoolLayout.setVisibility(View.VISIBLE);
        specialtySelectLayout.setVisibility(View.VISIBLE);
        queryDes.setText(R.string.career_university_specialty_content);
        courseSelectLayout.setVisibility(View.GONE);
    }

    /**
     * Sets no label text, so queryETKeyTV keeps whatever text the layout gives it.
     */
    private void showScoreRankQuery() {
        edittextLayout.setVisibility(View.VISIBLE);
        queryETKeyTV.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.mipmap.volunteer_icon_4), null, null, null);
        queryET.setInputType(InputType.TYPE_CLASS_NUMBER);
        queryET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        queryDes.setText(R.string.career_rank_content);
    }

    private void showScoreQuery() {
        edittextLayout.setVisibility(View.VISIBLE);
        queryETKeyTV.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.mipmap.volunteer_icon_5), null, null, null);
        queryETKeyTV.setText("分数");
        queryET.setInputType(InputType.TYPE_CLASS_NUMBER);
        queryET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        queryDes.setText(R.string.career_admission_content);
    }

    private void showRankSectionQuery() {
        rankSectionLayout.setVisibility(View.VISIBLE);
        rankSectionKeyTV.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.mipmap.volunteer_icon_6), null, null, null);
        queryDes.setText(R.string.career_rank_section_content);
    }

    /**
     * Province and school only; the school picker's dismiss listener enables submit for this type.
     */
    private void showUniversityNameQuery() {
        provinceLayout.setVisibility(View.VISIBLE);
        schoolLayout.setVisibility(View.VISIBLE);
        queryDes.setText("查看意向院校的录取情况");
        courseSelectLayout.setVisibility(View.GONE);
    }

    private void showUniversityScoreQuery() {
        edittextLayout.setVisibility(View.VISIBLE);
        queryETKeyTV.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.mipmap.volunteer_icon_4), null, null, null);
        queryETKeyTV.setText("投档分:");
        queryET.setInputType(InputType.TYPE_CLASS_NUMBER);
        queryET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        queryDes.setText(R.string.career_admission_content);
    }

    /**
     * provinceIndex starts at 0 so the province wheel opens on the first entry, while the label
     * shows the please-select text until a choice is made.
     */
    private void loadProvinces() {
        provinces = ProvinceEntity.getProvinces(getActivity());
        if (provinces != null) {
            provinceIndex = 0;
            provinceTV.setText(R.string.career_please_select);
        }
    }

    /**
     * Clearing schools makes showSchoolPicker do nothing until a new college response arrives. A
     * null def shows the default text, and submit is disabled because a school is required again.
     */
    protected void resetSchool(String def) {
        schoolIndex = 0;
        schools = null;
        schoolTV.setText(def == null ? "请选择" : def);
        submitBtn.setEnabled(false);
    }

    /**
     * Only the label and index are reset; the provinces list itself is kept.
     */
    protected void resetProvince() {
        provinceTV.setText("请选择");
        provinceIndex = 0;
        submitBtn.setEnabled(false);
    }

    /**
     * Mirrors resetSchool for the profession list, which depends on the chosen school.
     */
    protected void resetSpecialty(String def) {
        specialtyTV.setText(def == null ? "请选择" : def);
        specialtyIndex = 0;
        specialties = null;
        submitBtn.setEnabled(false);
    }

    /**
     * Returns without showing anything when there is no year data. The wheel covers startYear to
     * the last entry's year, and its position is treated as a list index.
     */
    protected void showYearPicker() {

        if (queryCondition == null || queryCondition.list == null || queryCondition.list.size() <= 0) {
            return;
        }
        int endYear = queryCondition.list.get(queryCondition.list.size() - 1).year;
        View view = View.inflate(getActivity(), R.layout.career_fragment_time_scroller, null);
        WheelView wheelView = (WheelView) view.findViewById(R.id.time_scroller);
        TextView textView = (TextView) view.findViewById(R.id.fragment_time_scroller_submit);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check covers a tap arriving before yearPopup is assigned below.
                if (yearPopup != null) {
                    yearPopup.dismiss();
                }
            }
        });
        NumericWheelAdapter adapter = new NumericWheelAdapter(getActivity(), startYear, endYear);
        adapter.setSuffix("年");
        wheelView.setViewAdapter(adapter);
        wheelView.setCyclic(false);
        wheelView.setCurrentItem(yearIndex);
        wheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // The index changes only when a scroll finishes, so dismissing without scrolling
                // keeps the previous year.
                yearIndex = wheel.getCurrentItem();
            }

        });
        yearPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        yearPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Wheel positions can go past the list when years are missing, e.g. entries 2015
                // and 2018 give four positions, and position 3 is clamped to index 1.
                if (yearIndex >= queryCondition.list.size()) {
                    yearIndex = queryCondition.list.size() - 1;
                }
                yearTV.setText(String.valueOf(queryCondition.list.get(yearIndex).year) + "年");
                batches = queryCondition.list.get(yearIndex).picilist;
                // A new year has its own batches, so the batch choice is cleared to -1. Province,
                // school and specialty are reset because they were picked under the old year.
                batchIndex = -1;
                batchTV.setText("请选择");
                resetProvince();
                resetSchool(null);
                resetSpecialty(null);
            }
        });
        // Focusable and not dismissed by outside touches, so the submit text is the main way to
        // close it and apply the choice.
        yearPopup.setFocusable(true);
        yearPopup.setOutsideTouchable(false);
        // A fully transparent background drawable for the popup.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        yearPopup.setBackgroundDrawable(dw);
        // Anchored to the fragment's root view at the bottom.
        yearPopup.showAtLocation(mView, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
    }

    /**
     * Shared wheel popup for any list. The caller supplies the scroll listener that records the
     * index and the dismiss listener that applies it, so the choice takes effect only on dismiss.
     */
    protected <T> void showWheelPicker(ArrayList<T> list, OnWheelScrollListener scrollListener, PopupWindow.OnDismissListener onDismissListener, int curIndex) {

        // Hides the soft keyboard first so it does not stay over the bottom popup.
        hideInputManager(mView);


        View view = View.inflate(getActivity(), R.layout.career_fragment_time_scroller, null);
        WheelView wheelView = (WheelView) view.findViewById(R.id.time_scroller);
        TextView textView = (TextView) view.findViewById(R.id.fragment_time_scroller_submit);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pickerPopup != null) {
                    pickerPopup.dismiss();
                }
            }
        });
        // Items are shown through ArrayWheelAdapter, so each element's text form appears on the
        // wheel.
        ArrayWheelAdapter<T> adapter = new ArrayWheelAdapter<>(getActivity(), list);
        wheelView.setViewAdapter(adapter);
        wheelView.setCyclic(false);
        wheelView.addScrollingListener(scrollListener);
        wheelView.setCurrentItem(curIndex);
        pickerPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pickerPopup.setFocusable(true);
        pickerPopup.setOutsideTouchable(false);
        pickerPopup.setOnDismissListener(onDismissListener);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        pickerPopup.setBackgroundDrawable(dw);
        pickerPopup.showAtLocation(mView, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
    }

    /**
     * Does nothing until a year has supplied batches.
     */
    protected void showBatchPicker() {
        if (batches != null) {
            showWheelPicker(batches, new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {

                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    batchIndex = wheel.getCurrentItem();
                }
            }, new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (batches != null) {
                        // After a year change batchIndex is -1. If the wheel was not scrolled it
                        // is treated as the first batch, so dismissing always selects something.
                        if (batchIndex < 0) {
                            batchIndex = 0;
                        }
                        String batch = ((PiciEntity) batches.get(batchIndex)).piciName;
                        batchTV.setText(batch);
                        // For these types the college list depends on the batch, so every later
                        // choice is cleared and must be made again.
                        if (queryType.equals(QueryType.UNIVERSITY_SPECIALTY) || queryType.equals(QueryType.UNIVERSITY_NAME)) {
                            resetProvince();
                            resetSchool(null);
                            resetSpecialty(null);
                        } else if (queryType.equals(QueryType.OVER_ADMISSION) || queryType.equals(QueryType.RANK_SECTION)) {
                            if (!TextUtils.isEmpty(rankSectionLowET.getText()) && !TextUtils.isEmpty(rankSectionHighET.getText())) {
                                submitBtn.setEnabled(true);
                            } else {
                                submitBtn.setEnabled(false);
                            }
                        } else {
                            if (!TextUtils.isEmpty(queryET.getText())) {
                                submitBtn.setEnabled(true);
                            } else {
                                submitBtn.setEnabled(false);
                            }
                        }
                    }
                }
            }, batchIndex);
        }
    }

    /**
     * Only opens when a course list was read from the arguments. courseIndex starts at 0, and
     * submitQuery sends the id of the entry at that index.
     */
    private void showCoursePicker() {
        if (courseList != null) {
            showWheelPicker(courseList.list, new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {

                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    courseIndex = wheel.getCurrentItem();
                }
            }, new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    courseSelectTV.setText(courseList.list.get(courseIndex).name);
                }
            }, courseIndex);
        }
    }

    /**
     * Requires a chosen batch, because the college request reads batches.get(batchIndex).
     */
    private void showProvincePicker() {
        if (provinces != null && batchIndex >= 0) {
            showWheelPicker(provinces, new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {

                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    provinceIndex = wheel.getCurrentItem();
                }
            }, new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    provinceTV.setText(((ProvinceEntity) provinces.get(provinceIndex)).Value);
                    // Only the two school-based types need a college list for the chosen province.
                    if (queryType == QueryType.UNIVERSITY_SPECIALTY || queryType == QueryType.UNIVERSITY_NAME) {
                        requestCollegeQuery();
                    }
                }
            }, provinceIndex);
        }
    }

    /**
     * Routes each bound row tap to its picker, and the submit button to submitQuery.
     */
    @OnClick({R.id.fragment_query_query_btn, R.id.fragment_query_year_layout, R.id.fragment_query_batch_layout, R.id.fragment_query_province_layout, R.id.fragment_query_course_select_layout, R.id.fragment_query_school_layout, R.id.fragment_query_specialty_layout})
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.fragment_query_query_btn) {
            submitQuery();
        } else if (viewId == R.id.fragment_query_year_layout) {
            showYearPicker();
        } else if (viewId == R.id.fragment_query_batch_layout) {
            showBatchPicker();
        } else if (viewId == R.id.fragment_query_province_layout) {
            showProvincePicker();
        } else if (viewId == R.id.fragment_query_course_select_layout) {
            showCoursePicker();
        } else if (viewId == R.id.fragment_query_school_layout) {
            showSchoolPicker();
        } else if (viewId == R.id.fragment_query_specialty_layout) {
            showSpecialtyPicker();
        }
    }

    /**
     * 初始化学校的网络请求
     */

    private void requestCollegeQuery() {
        // Built from the chosen province's Key, the selected year and the batch's pici. wl is set
        // only for stored values "1" and "2"; otherwise it stays unset.
        QueryConditionCollegeEntity entity = new QueryConditionCollegeEntity();
        //获取省份的code
        entity.provincecode = ((ProvinceEntity) provinces.get(provinceIndex)).Key;
        entity.year = queryCondition.list.get(yearIndex).year;
        if (AccountPrefs.getWl(getActivity()).equals("1")) {
            entity.wl = "w";
        } else if (AccountPrefs.getWl(getActivity()).equals("2")) {
            entity.wl = "l";
        }
        entity.pici = ((PiciEntity) batches.get(batchIndex)).pici;
        // showCollegeConditions handles the college response for this view.
        mPresenter.queryColleges(entity);
    }

    /**
     * Does nothing while schools is null or empty, e.g. before a province is chosen or after an
     * empty college response.
     */
    private void showSchoolPicker() {
        if (schools != null && schools.size() != 0) {
            showWheelPicker(schools, new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {

                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    schoolIndex = wheel.getCurrentItem();
                }
            }, new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Re-checks the list and index, because a reset can clear schools while the
                    // popup is open.
                    if (schoolTV != null && schools != null && schoolIndex < schools.size()) {
                        schoolTV.setText((String) schools.get(schoolIndex));
                        // For the specialty type a school is only a step: submit stays disabled
                        // and professions are requested. For the name type the school completes
                        // the form.
                        if (queryType == QueryType.UNIVERSITY_SPECIALTY) {
                            submitBtn.setEnabled(false);
                            requestProfessionalQuery();
                        } else {
                            submitBtn.setEnabled(true);
                        }
                    }
                }
            }, schoolIndex);
        }
    }

    /**
     * 获取专业列表的网络请求
     */
    private void requestProfessionalQuery() {
        // Same year, wl and pici as the college request, plus the chosen college name; no province
        // code is sent.
        QueryConditionProfessionalEntity entity = new QueryConditionProfessionalEntity();
        entity.year = queryCondition.list.get(yearIndex).year;
        if (AccountPrefs.getWl(getActivity()).equals("1")) {
            entity.wl = "w";
        } else if (AccountPrefs.getWl(getActivity()).equals("2")) {
            entity.wl = "l";
        }
        entity.pici = ((PiciEntity) batches.get(batchIndex)).pici;
        entity.collegename = (String) schools.get(schoolIndex);
        mPresenter.queryProfessions(entity);
    }

    /**
     * Does nothing until a profession response has filled specialties.
     */
    private void showSpecialtyPicker() {
        if (specialties != null && specialties.size() != 0) {
            showWheelPicker(specialties, new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {

                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    specialtyIndex = wheel.getCurrentItem();
                }
            }, new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Picking a specialty is the last step for the university-specialty type, so
                    // submit is enabled here.
                    if (specialties != null && specialtyIndex < specialties.size()) {
                        specialtyTV.setText((String) specialties.get(specialtyIndex));
                        submitBtn.setEnabled(true);
                    }
                }
            }, specialtyIndex);
        }
    }

    /**
     * A non-empty list replaces schools and restarts at the first entry. The specialty row is
     * reset because it belonged to the old school, and submit stays disabled until a school is
     * picked.
     */
    @Override
    public void showCollegeConditions(QueryConditionCollegeResponse response) {
        if (response != null) {
            schools = response.collegelist;
            if (schools != null && schools.size() > 0) {
                schoolIndex = 0;
                schoolTV.setText(R.string.career_please_select);
                resetSpecialty(getString(R.string.career_please_select));
            } else {
                resetSchool("没有查询到学校");
                ToastUtils.showToast(getActivity(), "没有查询到学校");
            }
        } else {
            resetSchool("没有查询到学校");
            ToastUtils.showToast(getActivity(), "没有查询到学校");
        }

    }

    /**
     * Same pattern as the college callback, for the profession list of the chosen school.
     */
    @Override
    public void showProfessionalConditions(QueryConditionProfessionalResponse response) {
        if (response != null) {
            specialties = response.professionallist;
            if (specialties != null && specialties.size() > 0) {
                specialtyIndex = 0;
                specialtyTV.setText(R.string.career_please_select);
            } else {
                resetSpecialty("没有查询到专业");
                ToastUtils.showToast(getActivity(), "没有查询到专业");
            }
        } else {
            resetSpecialty("没有查询到专业");
            ToastUtils.showToast(getActivity(), "没有查询到专业");
        }

    }

    /**
     * Sends positions rather than values, plus the whole queryCondition, so the receiver gets the
     * year and batch from yearPici using selectYear and selectPici.
     */
    private void submitQuery() {
        Intent intent = new Intent(getActivity(), AdmissionQueryResultActivity.class);
        if (queryCondition != null && queryCondition.list != null) {
            intent.putExtra("yearPici", queryCondition);
            intent.putExtra("selectYear", yearIndex);
            intent.putExtra("selectPici", batchIndex);
            intent.putExtra("type", queryType.getCode());
            intent.putExtra("queryProvince", queryProvince.getCode());
            intent.putExtra("batch", batch);

            if (isJiangsu) {
                // Present only when the course list was read in readArguments, so courseList is
                // set whenever this line runs.
                intent.putExtra("kemulevel", courseList.list.get(courseIndex).id);
            }

            if (queryType.equals(QueryType.UNIVERSITY_SCORE_RANK)
                    || queryType.equals(QueryType.SPECIALTY_MIN_SCORE_RANK)
                    || queryType.equals(QueryType.SPECIALTY_AVG_SCORE_RANK)
                    || queryType.equals(QueryType.SPECIALTY)
                    || queryType.equals(QueryType.SCORE)
                    || queryType.equals(QueryType.SCORE_RANK)
                    || queryType.equals(QueryType.UNIVERSITY_SCORE)) {
                intent.putExtra("string1", String.valueOf(queryET.getText()));
            } else if (queryType.equals(QueryType.OVER_ADMISSION) || queryType.equals(QueryType.RANK_SECTION)) {
                String string1 = String.valueOf(rankSectionLowET.getText());
                String string2 = String.valueOf(rankSectionHighET.getText());
                // When compareStrings ranks the lower field above the upper one, the fields are
                // swapped, e.g. "500" and "300" become 300 and 500 before they are added.
                if (CommonHelper.compareStrings(string1, string2) > 0) {
                    rankSectionLowET.setText(string2);
                    rankSectionHighET.setText(string1);
                }

                intent.putExtra("string1", String.valueOf(rankSectionLowET.getText()));
                intent.putExtra("string2", String.valueOf(rankSectionHighET.getText()));
            } else if (queryType.equals(QueryType.UNIVERSITY_SPECIALTY)) {
                // Sends the whole school and specialty lists with the chosen positions instead of
                // just the chosen names.
                intent.putExtra("selectProvince", provinceIndex);
                intent.putStringArrayListExtra("schools", schools);
                intent.putExtra("selectSchool", schoolIndex);
                intent.putStringArrayListExtra("specialtys", specialties);
                intent.putExtra("selectSpecialty", specialtyIndex);
            } else if (queryType.equals(QueryType.UNIVERSITY_NAME)) {
                intent.putExtra("selectProvince", provinceIndex);
                intent.putStringArrayListExtra("schools", schools);
                intent.putExtra("selectSchool", schoolIndex);
            }
            startActivity(intent);
        } else {
            // Without year data no result screen is started; a toast is shown instead.
            ToastUtils.showToast(mContext, "数据错误");
        }
    }

    /**
     * Each constant pairs the numeric code used in the "type" argument and extra with an icon
     * resource and a title.
     */
    public enum QueryType {
        UNIVERSITY_SCORE_RANK(1, R.drawable.selector_query_toudang_rank, "按院校投档分位次查"),
        SPECIALTY_MIN_SCORE_RANK(2, R.drawable.selector_query_min_score, "按专业最低分位次查"),
        SPECIALTY_AVG_SCORE_RANK(3, R.drawable.selector_query_avg_score, "按专业平均分位次查"),
        OVER_ADMISSION(4, R.drawable.selector_over_admission, "按超分查"),
        SPECIALTY(5, R.drawable.selector_query_specialty, "按专业名称查"),
        UNIVERSITY_SPECIALTY(6, R.drawable.selector_query_university_specialty, "按院校与专业查"),

        SCORE_RANK(7, R.drawable.selector_query_rank, "按录取位次"),
        SCORE(8, R.drawable.selector_query_admission, "按录取分数"),
        RANK_SECTION(9, R.drawable.selector_query_rank_section, "按专业录取位次段"),
        UNIVERSITY_NAME(10, R.drawable.selector_query_university_specialty, "按院校名称查"),
        UNIVERSITY_SCORE(11, R.drawable.selector_query_admission, "按院校投档分查");
        int code;
        int iconRes;
        String title;

        private QueryType(int code, @DrawableRes int icon, String name) {
            this.code = code;
            iconRes = icon;
            title = name;
        }

        /**
         * A null or empty array gives an empty list. A non-numeric entry makes parseInt throw, and
         * an unknown code adds null.
         */
        public static ArrayList<QueryType> parseCodes(String[] codes) {
            ArrayList<QueryType> list = new ArrayList<>();
            if (codes != null && codes.length != 0) {
                for (String code :
                        codes) {
                    list.add(QueryType.fromCode(Integer.parseInt(code)));
                }
            }
            return list;
        }

        /**
         * Linear search over values(); returns null when no constant has the code.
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

        public String getTitle() {
            return title;
        }

        public int getIconRes() {
            return iconRes;
        }
    }

    /**
     * Presenter loading and error callbacks are accepted but change nothing on this screen.
     */
    @Override
    public void showLoading(String content ) {

    }

    @Override
    public void showError(int code, String error) {

    }
}
