/*
 * Links H5TestActivity's toolbar and two text fields to views in the given source layout, and
 * routes clicks on both buttons to onViewClicked. unbind reverses all of this and may be called
 * only once per binding.
 */
package com.valvotro.ewt360.personalcenter.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.personalcenter.R;

public class H5TestActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound. unbind clears it and uses it to detect a second call.
     */
    private H5TestActivity target;

    /**
     * Kept only so unbind can remove the click listener again.
     */
    private View clearButton;
    private View testButton;

    @UiThread
    public H5TestActivity_ViewBinding(final H5TestActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws, naming the field, if the view is missing or is not of the expected
        // type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.etUrl = Utils.findRequiredViewAsType(source, R.id.et_url, "field 'etUrl'", EditText.class);
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_clear, "method 'onViewClicked'");
        clearButton = view;
        // Clicks go through DebouncingOnClickListener, which suppresses rapid repeated clicks
        // before calling onViewClicked with the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.test, "method 'onViewClicked'");
        testButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        H5TestActivity target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbar = null;
        target.etUrl = null;
        target.etTitle = null;

        // Removing the listeners drops the views' references back to the activity.
        clearButton.setOnClickListener(null);
        clearButton = null;
        testButton.setOnClickListener(null);
        testButton = null;
    }
}
