/*
 * Handles a query form with year, batch, course-selection and province fields plus a query button.
 * Year and batch pickers come from BaseQueryFragment, and the course and province fields open
 * wheel popups through its showWheelPopup helper. For each popup, a scroll listener copies the
 * wheel's current item into a shared selection index, and the dismiss listener writes that item's
 * label into the field's text view. The query button hands off to submitQuery, which uses whatever
 * indices are stored at that moment.
 */
package com.valvotro.ewt360.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.PopupWindow;

import com.valvotro.ewt360.R;
import com.valvotro.ewt360.career.model.ProvinceEntity;
import com.valvotro.ewt360.ui.view.wheelview.OnWheelScrollListener;
import com.valvotro.ewt360.ui.view.wheelview.WheelView;

import org.xutils.view.annotation.Event;
import org.xutils.x;

public class QueryTypes1Fragment extends BaseQueryFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding the @Event click handler needs the inflated view, so it runs here rather than in
        // onCreate. Without it, none of the fields respond to clicks.
        x.view().inject(this, view);
    }

    @Event(type = View.OnClickListener.class, value = {R.id.fragment_query_year_layout,
            R.id.fragment_query_batch_layout,
            R.id.fragment_query_course_select_layout,
            R.id.fragment_query_province_layout,
            R.id.fragment_query_query_btn})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_query_year_layout:
                showYearPicker();
                break;
            case R.id.fragment_query_batch_layout:
                showBatchPicker();
                break;
            case R.id.fragment_query_course_select_layout:
                //选课模式
                showCourseSelectPicker();
                break;
            case R.id.fragment_query_province_layout:
                showProvincePicker();
                break;
            case R.id.fragment_query_query_btn:
                //查询
                submitQuery();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing until subjectItems is loaded. The index changes only when scrolling finishes,
     * so dismissing without scrolling keeps the previous choice: if index 1 was chosen before, its
     * name is shown again.
     */
    private void showCourseSelectPicker() {
        if (null != subjectItems) {
            showWheelPopup(subjectItems, new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {
                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    selectedSubjectIndex = wheel.getCurrentItem();
                }
            }, new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    courseSelectText.setText(((SubjectItem) subjectItems.get(selectedSubjectIndex)).name);

                }
            }, selectedSubjectIndex);
        }
    }

    /**
     * Follows the same pattern for provinces: after the wheel settles on item 4, dismissing shows
     * the Value of provinces.get(4).
     */
    private void showProvincePicker() {
        if (null != provinces) {
            showWheelPopup(provinces, new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {
                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    selectedProvince = wheel.getCurrentItem();
                }
            }, new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    provinceText.setText(((ProvinceEntity) provinces.get(selectedProvince)).Value);
                }
            }, selectedProvince);
        }
    }
}
