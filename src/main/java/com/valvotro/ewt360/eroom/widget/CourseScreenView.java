/*
 * A filter panel that stacks one CurriculumScreeningView row per filter group and reports the
 * chosen values on submit. setFilters rebuilds the rows, gives each row its list index as an id,
 * and hides the loading state. Each row calls back onSelectionChanged, which turns the clear label
 * blue while any row has a non-zero choice. The submit button passes getChecked to the registered
 * callback, mapping each row id to its selected value, and the clear label resets every row to its
 * first option.
 */
package com.valvotro.ewt360.eroom.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.R2;
import com.valvotro.ewt360.eroom.model.KnowledgeFilters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CourseScreenView extends LinearLayout implements CurriculumScreeningView.SelectionListener {
    @BindView(R2.id.content_line)
    LinearLayout content_line;

    @BindView(R2.id.progress_layout)
    ProgressLayout progressLayout;

    @BindView(R2.id.qingchushaixuan_tv)
    TextView mQingchushaixuanTv;
    private Context context;
    private ArrayList<CurriculumScreeningView> screenViews;

    public interface OnCheckedCallback {
        void onChecked(HashMap<String, String> strings);
    }

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private boolean isShow = false;
    private CourseScreenView.OnCheckedCallback callback;

    public CourseScreenView(Context context) {
        super(context);
        init(context);
    }

    public CourseScreenView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CourseScreenView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void showLoading() {
        progressLayout.showLoading();
    }

    public void hideLoading() {
        progressLayout.showContent();
    }

    public void setFilters(ArrayList<KnowledgeFilters> filters) {
        // Old rows are removed from both the layout and the list, so getChecked and
        // refreshResetButton see only the new set. Example: three filters give rows with ids "0",
        // "1" and "2".
        content_line.removeAllViews();
        screenViews.clear();
        for (int i = 0; i < filters.size(); i++) {
            KnowledgeFilters curriculumFilters = filters.get(i);
            CurriculumScreeningView curriculumScreeningView = createScreenView(String.valueOf(i), curriculumFilters.getName(), curriculumFilters.getFields());
            screenViews.add(curriculumScreeningView);
            content_line.addView(curriculumScreeningView);
        }

        hideLoading();
        // New rows start at option 0, so the clear label starts grey.
        mQingchushaixuanTv.setTextColor(ContextCompat.getColor(context, R.color.color_333333));

    }

    public boolean getIsShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    private CurriculumScreeningView createScreenView(String cId, String name, List<KnowledgeFilters.FieldsBean> fields) {
        CurriculumScreeningView itemView = (CurriculumScreeningView) LayoutInflater.from(context).inflate(R.layout.eroom_course_screen_item, null);
        itemView.bind(cId, name, fields);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        itemView.setOnItemClickCallBack(this);
        return itemView;
    }

    public void setCheckedCallback(CourseScreenView.OnCheckedCallback callback) {
        this.callback = callback;
    }

    private void init(Context context) {
        this.context = context;
        // Inflating with this as the root attaches the layout directly inside this LinearLayout
        // before the views are bound.
        View view = LayoutInflater.from(context).inflate(R.layout.eroom_course_screen, this);
        ButterKnife.bind(this, view);
        screenViews = new ArrayList<>();
    }


    @OnClick({R2.id.qingchushaixuan_tv, R2.id.submit_btn})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.qingchushaixuan_tv) {
            clearSelection();
        } else if (id == R.id.submit_btn) {
            //需要空检查，否则可能报错
            if (callback != null) {
                // getChecked also commits each row's current choice, so those choices survive the
                // panel being hidden.
                callback.onChecked(getChecked());
            }
        }
    }


    public void clearSelection() {
        for (CurriculumScreeningView screeningView : screenViews) {
            // reset does not notify the listener, so the label color is set directly below.
            screeningView.reset();
        }
        mQingchushaixuanTv.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
    }

    public HashMap<String, String> getChecked() {
        HashMap<String, String> hashMap = new HashMap<>();
        for (CurriculumScreeningView screeningView : screenViews) {
            // Keys are the row ids from setFilters. Example: if row "1" has option 2 selected, the
            // map holds "1" mapped to that option's value; with no rows the map is empty.
            hashMap.put(screeningView.getCId(), screeningView.getSelectValue());
        }
        return hashMap;
    }

    @Override
    public void onSelectionChanged() {
        refreshResetButton();
    }

    public void refreshResetButton() {
        // Guards calls that arrive before init has created the list.
        if (screenViews == null) return;
        boolean hasSetValue = false;
        for (CurriculumScreeningView screeningView : screenViews) {
            // Index 0 is the default option, so only a non-zero index counts as a filter that is
            // set.
            if (screeningView.getSelectNum() != 0) {
                hasSetValue = true;
                break;
            }
        }
        if (hasSetValue) {
            mQingchushaixuanTv.setTextColor(ContextCompat.getColor(context, R.color.main_blue));
        } else {
            mQingchushaixuanTv.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
        }
    }

}
