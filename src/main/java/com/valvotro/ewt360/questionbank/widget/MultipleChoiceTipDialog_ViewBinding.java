/*
 * Binds MultipleChoiceTipDialog's submit view: the constructor stores it in the dialog's submit
 * field and sends its debounced clicks to onViewClicked. unbind clears both the field and the
 * listener, and throws IllegalStateException if called again.
 */
package com.valvotro.ewt360.questionbank.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.questionbank.R;

public class MultipleChoiceTipDialog_ViewBinding implements Unbinder {
    private MultipleChoiceTipDialog target;

    private View submitView;

    @UiThread
    public MultipleChoiceTipDialog_ViewBinding(final MultipleChoiceTipDialog target, View source) {
        this.target = target;

        View view;
        // Throws with a message naming the field and method if the layout has no submit view.
        view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
        target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MultipleChoiceTipDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulled before the views are released so a repeated unbind fails at the check above.
        this.target = null;

        target.submit = null;

        this.submitView.setOnClickListener(null);
        this.submitView = null;
    }
}
