/*
 * Shows a grid of college provinces and tracks which ones the user has picked. Setup inflates the
 * layout into this view and builds one bean per entry of the college_province string array, taking
 * each id from ProvinceEntity. It hands that list to an adapter whose selection callback keeps
 * selectedBeans current. Callers read the picked ids, reset the choice, or restore it from a
 * comma-separated id string, and all of these go through that adapter.
 */
package com.valvotro.ewt360.career.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.R2;
import com.valvotro.ewt360.career.model.CollegeAreaGrideViewBean;
import com.valvotro.ewt360.career.model.ProvinceEntity;
import com.valvotro.ewt360.career.view.adapter.CollegeAreaGrideViewAdapter;

import java.util.ArrayList;

public class CollegeAreaGridViewView extends LinearLayout {

    @BindView(R2.id.divide_line_two)
    View divide_line_two;
    @BindView(R2.id.grid_select_college_province)
    CustomGridView mCollegeProvinceGridView;
    @BindView(R2.id.divide_line)
    View divide_line;
    CollegeAreaGrideViewAdapter adapter;
    /**
     * provinceBeans holds every province in string-array order; selectedBeans mirrors the
     * adapter's last reported selection and is replaced as a whole on each change.
     */
    private ArrayList<CollegeAreaGrideViewBean> provinceBeans = new ArrayList<CollegeAreaGrideViewBean>();
    private ArrayList<CollegeAreaGrideViewBean> selectedBeans = new ArrayList<CollegeAreaGrideViewBean>();
    private Context context;
    private ArrayList<String> selectedIds;

    public CollegeAreaGridViewView(Context context) {
        super(context);
    }

    public CollegeAreaGridViewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CollegeAreaGridViewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.career_fragment_personal_preference_college_province_three, this);
        ButterKnife.bind(this, view);
        String[] college_provinces_arr = getResources().getStringArray(R.array.college_province);
        for (int i = 0; i < college_provinces_arr.length; i++) {
            CollegeAreaGrideViewBean province = new CollegeAreaGrideViewBean();
            province.collegeProvince = college_provinces_arr[i];
            // The id is looked up by position i, so the string array and ProvinceEntity must list
            // provinces in the same order.
            province.collegeProvinceId = ProvinceEntity.getProvinceID(context, i);
            provinceBeans.add(province);
        }
        adapter = new CollegeAreaGrideViewAdapter(context, provinceBeans, new CollegeAreaGrideViewAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(ArrayList<CollegeAreaGrideViewBean> selected) {
                // Copying into the existing list keeps selectedBeans separate from the list object
                // the adapter passes in.
                selectedBeans.clear();
                selectedBeans.addAll(selected);
            }
        });
        mCollegeProvinceGridView.setAdapter(adapter);
    }

    public ArrayList<String> getSelectedProvinceIds() {
        // A new list is built from selectedBeans on every call, so a returned list does not follow
        // later selection changes.
        selectedIds = new ArrayList<String>();
        for (CollegeAreaGrideViewBean bean : selectedBeans) {
            selectedIds.add(bean.collegeProvinceId);
        }
        return selectedIds;
    }

    public void clearSelection() {
        adapter.selectFirst();
    }

    public void setSelectedIds(String s) {
        adapter.clearSelection();
        // s must be non-null; an input of "x,y" selects each province whose id equals x or y, and
        // ids with no matching province are skipped without error.
        String[] arr = s.split(",");
        for (int i = 0; i < arr.length; i++) {
            for (int j = 0; j < provinceBeans.size(); j++) {
                if (arr[i].equals(provinceBeans.get(j).collegeProvinceId)) {
                    // A fresh bean carrying the matched id and name is passed to select, not the
                    // provinceBeans element itself.
                    CollegeAreaGrideViewBean titleViewBean = new CollegeAreaGrideViewBean();
                    titleViewBean.collegeProvinceId = provinceBeans.get(j).collegeProvinceId;
                    titleViewBean.collegeProvince = provinceBeans.get(j).collegeProvince;
                    adapter.select(titleViewBean);
                }
            }
        }
    }
}
