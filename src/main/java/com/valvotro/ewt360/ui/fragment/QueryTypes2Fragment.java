/*
 * Drives a query form with year, batch and course-selection pickers and a query button, built on
 * BaseQueryFragment's shared lists, selection indices and popup helper. Clicks are routed by view
 * id once xUtils has bound the annotated handler to the inflated view. submitQuery uses the
 * indices stored at the time it runs.
 */
package com.valvotro.ewt360.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.PopupWindow;

import com.valvotro.ewt360.R;
import com.valvotro.ewt360.ui.view.wheelview.OnWheelScrollListener;
import com.valvotro.ewt360.ui.view.wheelview.WheelView;

import org.xutils.view.annotation.Event;
import org.xutils.x;

public class QueryTypes2Fragment extends BaseQueryFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come after view creation, because the handler is attached to views found in this
        // layout.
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
                showCourseSelectPicker();
                break;
            case R.id.fragment_query_query_btn:
                submitQuery();
                break;
            default:
                break;
        }
    }

    /**
     * Skipped while subjectItems is null. The wheel updates selectedSubjectIndex when scrolling
     * finishes, and the dismiss listener reads it. The label shown is therefore the last settled
     * item, or the earlier choice if the wheel was never moved.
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
}
