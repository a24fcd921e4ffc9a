/*
 * Attaches CourseScreenView's annotated fields to views in the inflated layout and routes clicks
 * on the clear label and the submit button to its onClick. Required lookups fail at bind time if a
 * view is missing or has the wrong type. Both click listeners are debounced, so a second quick tap
 * is dropped. unbind nulls the fields and detaches both listeners; calling it twice throws
 * IllegalStateException.
 */
package com.valvotro.ewt360.eroom.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.eroom.R;

public class CourseScreenView_ViewBinding implements Unbinder {

    private CourseScreenView target;

    private View resetView;

    private View submitView;

    @UiThread
    public CourseScreenView_ViewBinding(final CourseScreenView target, View source) {
        this.target = target;

        target.content_line = Utils.findRequiredViewAsType(source, R.id.content_line, "field 'content_line'", LinearLayout.class);
        target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", ProgressLayout.class);

        //R.id.qingchushaixuan_tv的代码块
        View view = Utils.findRequiredView(source, R.id.qingchushaixuan_tv, "field 'mQingchushaixuanTv' and method 'onClick'");
        // One lookup serves both the text field and the click binding, and the view is kept so
        // unbind can remove its listener.
        target.mQingchushaixuanTv = Utils.castView(view, R.id.qingchushaixuan_tv, "field 'mQingchushaixuanTv'", TextView.class);
        resetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        //R.id.submit_btn的代码块
        submitView = Utils.findRequiredView(source, R.id.submit_btn, "method 'onClick'");
        submitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseScreenView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.content_line = null;
        target.progressLayout = null;
        target.mQingchushaixuanTv = null;

        // Removing the listeners stops clicks made after unbind from reaching a target whose
        // fields are now null.
        resetView.setOnClickListener(null);
        resetView = null;

        submitView.setOnClickListener(null);
        submitView = null;
    }
}
