/*
 * Connects the start_question button of a ThirdMoudleFragment to its onClick through a debouncing
 * listener, and keeps the view so unbind can detach that listener. No fragment fields are bound,
 * so unbind only clears the target and the listener, and a second unbind throws
 * IllegalStateException.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class ThirdMoudleFragment_ViewBinding implements Unbinder {
    private ThirdMoudleFragment target;

    /**
     * Kept so unbind can remove the listener attached in the constructor.
     */
    private View viewStartQuestion;

    @UiThread
    public ThirdMoudleFragment_ViewBinding(final ThirdMoudleFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.start_question, "method 'onClick'");
        viewStartQuestion = view;
        // Debouncing keeps a fast double tap from starting EvaluationMainActivity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ThirdMoudleFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Removing the listener drops the view's reference to the fragment through the anonymous
        // class.
        viewStartQuestion.setOnClickListener(null);
        viewStartQuestion = null;
    }
}
