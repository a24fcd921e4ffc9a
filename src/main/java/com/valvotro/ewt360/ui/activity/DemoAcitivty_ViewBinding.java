/*
 * Binds DemoAcitivty's submit view to its onClick method. The constructor looks up tv_submit in
 * the source view, failing if it is absent, and installs a debouncing listener that forwards taps
 * to the target. unbind clears the target and the listener; a second unbind throws
 * IllegalStateException.
 */
package com.valvotro.ewt360.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.R;

public class DemoAcitivty_ViewBinding implements Unbinder {
    private DemoAcitivty target;

    /**
     * Kept so that unbind can detach the listener from the same view.
     */
    private View viewSubmit;

    @UiThread
    public DemoAcitivty_ViewBinding(final DemoAcitivty target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
        viewSubmit = view;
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewSubmit.setOnClickListener(null);
        viewSubmit = null;

    }
}
