/*
 * Binds the title, grid and submit views into MyAnalogSelectionSectionActivity, and routes submit
 * clicks through a debouncing listener to its onClick. unbind clears the three fields, detaches
 * the listener, and throws if called twice.
 */
package com.valvotro.ewt360.career.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.widget.CustomGridView;

public class MyAnalogSelectionSectionActivity_ViewBinding implements Unbinder {
    private MyAnalogSelectionSectionActivity target;
    /**
     * Keeps the submit view so unbind can remove its listener after target.mSubmit is nulled.
     */
    private View viewSubmit;

    @UiThread
    public MyAnalogSelectionSectionActivity_ViewBinding(MyAnalogSelectionSectionActivity target, View source) {
        this.target = target;
        View view;
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTv'", TextView.class);
        target.mCustomGridView = Utils.findRequiredViewAsType(source, R.id.gv_subject, "field 'mCustomGridView'", CustomGridView.class);
        // One lookup serves both the mSubmit field and the click binding, and the description
        // names both for error messages.
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mSubmit' and method 'onClick'");
        target.mSubmit = Utils.castView(view, R.id.tv_submit, "field 'mSubmit'", TextView.class);
        this.viewSubmit = view;
        // The debouncing listener keeps a burst of taps from submitting twice in quick succession.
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
        MyAnalogSelectionSectionActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTitleTv = null;
        target.mCustomGridView = null;
        target.mSubmit = null;
        // Removing the listener drops the captured activity reference held by the view.
        this.viewSubmit.setOnClickListener(null);
        this.viewSubmit = null;
    }
}
