/*
 * Connects an AnswersView to its inflated layout: the constructor finds each required child by id,
 * casts it to the field's type and stores it in the view, and routes submit-button clicks to
 * AnswersView.onClick. unbind reverses this, and it may be called only once.
 */
package com.valvotro.ewt360.eroom.live.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dd.CircularProgressButton;
import com.valvotro.ewt360.eroom.R;

public class AnswersView_ViewBinding implements Unbinder {
    private AnswersView target;

    /**
     * Kept so that unbind can remove the click listener from the same view.
     */
    private View submitView;
    @UiThread
    public AnswersView_ViewBinding(AnswersView target, View source) {
        this.target = target;

        // The required lookups fail with an exception if an id is missing from source or the view
        // has a different type.
        target.mTimer = Utils.findRequiredViewAsType(source, R.id.answer_timer,  "field 'mTimer'", TextView.class);
        target.mItemsView = Utils.findRequiredViewAsType(source, R.id.answer_items_layout, "field 'mItemsView'", LinearLayout.class);

        submitView = Utils.findRequiredView(source, R.id.answer_submit,  "field 'mSubmit' and method 'onClick'");
        target.mSubmit = Utils.castView(submitView, R.id.answer_submit,  "field 'mSubmit'", CircularProgressButton.class);
        // The debouncing listener drops taps that repeat in quick succession before calling
        // onClick.
        submitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.answer_type_title,  "field 'mTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AnswersView target = this.target;
        if (target == null) {
            // A second unbind fails here because the first one already cleared target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTimer = null;
        target.mItemsView = null;
        target.mSubmit = null;
        target.mTitle = null;

        submitView.setOnClickListener(null);
        submitView = null;
    }
}
