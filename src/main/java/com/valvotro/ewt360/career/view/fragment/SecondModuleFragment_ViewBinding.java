/*
 * Connects the start_question view of SecondModuleFragment to its onClick through a debounced
 * click listener. It keeps the view so that unbind can detach the listener and drop the reference
 * to the fragment.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class SecondModuleFragment_ViewBinding implements Unbinder {

    private SecondModuleFragment target;

    private View startQuestionView;

    @UiThread
    public SecondModuleFragment_ViewBinding(final SecondModuleFragment target, View source) {
        this.target = target;

        View view;
        // Throws with the quoted description if the layout has no start_question view.
        view = Utils.findRequiredView(source, R.id.start_question, "method 'onClick'");
        startQuestionView = view;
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
        SecondModuleFragment fragment = this.target;
        // A repeated unbind call throws, because target was set to null by the first call.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        startQuestionView.setOnClickListener(null);
        startQuestionView = null;
    }
}
