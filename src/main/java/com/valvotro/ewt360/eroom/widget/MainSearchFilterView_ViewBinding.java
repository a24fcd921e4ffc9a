/*
 * Wires MainSearchFilterView's annotated fields and click handler. The constructor finds each view
 * by id in the inflated source and casts it into the target's field. It gives the sort button,
 * filter button and space layout listeners that call target.onClick. unbind clears the fields and
 * those three listeners and may run only once. ButterKnife.bind in MainSearchFilterView.init
 * creates this object.
 */
package com.valvotro.ewt360.eroom.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.eroom.R;

public class MainSearchFilterView_ViewBinding implements Unbinder {
    private MainSearchFilterView target;
    private View sortBtnView;
    private View filterBtnView;
    private View spaceLayoutView;

    @UiThread
    public MainSearchFilterView_ViewBinding(final MainSearchFilterView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type,
        // naming the field in its message, so a layout lacking any of these views fails at bind
        // time.
        target.mAllCount = Utils.findRequiredViewAsType(source, R.id.filter_all_count, "field 'mAllCount'", TextView.class);
        target.mSortTriangle = Utils.findRequiredViewAsType(source, R.id.filter_sort_triangle, "field 'mSortTriangle'", ImageView.class);
        // A view bound to both a field and onClick is found once, cast for the field and kept in a
        // member so unbind can detach its listener.
        View view = Utils.findRequiredView(source, R.id.filter_sort_btn, "field 'mSortBtn' and method 'onClick'");
        target.mSortBtn = Utils.castView(view, R.id.filter_sort_btn, "field 'mSortBtn'", LinearLayout.class);
        sortBtnView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself,
        // which limits double taps on the panel toggles.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mFilterTriangle = Utils.findRequiredViewAsType(source, R.id.filter_filter_triangle, "field 'mFilterTriangle'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.filter_filter_btn, "field 'mFilterBtn' and method 'onClick'");
        target.mFilterBtn = Utils.castView(view, R.id.filter_filter_btn, "field 'mFilterBtn'", LinearLayout.class);
        filterBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mCourseScreenView = Utils.findRequiredViewAsType(source, R.id.filter_course_screen_view, "field 'mCourseScreenView'", CourseScreenView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", MostRecyclerView.class);
        target.mSortTitle = Utils.findRequiredViewAsType(source, R.id.filter_sort_title, "field 'mSortTitle'", TextView.class);
        target.mFilterTitle = Utils.findRequiredViewAsType(source, R.id.filter_filter_title, "field 'mFilterTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.space_layout, "field 'mSpaceLayout' and method 'onClick'");
        // The space layout is stored as a plain View, so no cast is needed.
        target.mSpaceLayout = view;
        spaceLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainSearchFilterView target = this.target;
        // A second unbind fails at once instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first marks this binding as used even if a later line throws.
        this.target = null;

        target.mAllCount = null;
        target.mSortTriangle = null;
        target.mSortBtn = null;
        target.mFilterTriangle = null;
        target.mFilterBtn = null;
        target.mCourseScreenView = null;
        target.mRecyclerView = null;
        target.mSortTitle = null;
        target.mFilterTitle = null;
        target.mSpaceLayout = null;

        // Removing the listeners drops their references to the target view.
        sortBtnView.setOnClickListener(null);
        sortBtnView = null;
        filterBtnView.setOnClickListener(null);
        filterBtnView = null;
        spaceLayoutView.setOnClickListener(null);
        spaceLayoutView = null;
    }
}
