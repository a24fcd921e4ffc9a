/*
 * Butter Knife binding for AllCourseFragment. The constructor looks up each annotated view in the
 * inflated layout, assigns it to the fragment's field, and routes clicks on the sort label and the
 * back view to the fragment's onClick. unbind reverses this: it clears the fields and removes both
 * click listeners, and it may run only once per binding.
 */
package com.valvotro.ewt360.eroom.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.DragGridView;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.eroom.R;

public class AllCourseFragment_ViewBinding implements Unbinder {
    private AllCourseFragment target;

    /**
     * The binding keeps these two views so unbind can detach their listeners after the fragment's
     * fields are cleared.
     */
    private View sortView;
    private View backView;

    @UiThread
    public AllCourseFragment_ViewBinding(final AllCourseFragment target, View source) {
        this.target = target;

        View view;
        // Each findRequiredViewAsType call fails with an exception naming the field if the layout
        // lacks the id or the view has a different type.
        target.mCourseChangeDragGridView = Utils.findRequiredViewAsType(source, R.id.dgv_course_change, "field 'mCourseChangeDragGridView'", DragGridView.class);
        target.mtvTip = Utils.findRequiredViewAsType(source, R.id.tip_in_all_course, "field 'mtvTip'", TextView.class);
        target.mtvSortWithLongPress = Utils.findRequiredViewAsType(source, R.id.tv_sort_with_long_press, "field 'mtvSortWithLongPress'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        // The sort label is both a bound field and a click source, so it is looked up once and
        // then cast for the field.
        view = Utils.findRequiredView(source, R.id.forum_block_sort, "field 'mtvSort' and method 'onClick'");
        target.mtvSort = Utils.castView(view, R.id.forum_block_sort, "field 'mtvSort'", TextView.class);
        sortView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier click from a bound
        // view is still being dispatched, so a quick double tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressLayout.class);
        // The back view is used only for its click, so no fragment field receives it.
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AllCourseFragment target = this.target;
        // A second call to unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCourseChangeDragGridView = null;
        target.mtvTip = null;
        target.mtvSortWithLongPress = null;
        target.mTitle = null;
        target.mtvSort = null;
        target.mProgressLayout = null;

        // Removing the listeners stops the views from keeping the fragment reachable through the
        // anonymous listeners.
        sortView.setOnClickListener(null);
        sortView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
