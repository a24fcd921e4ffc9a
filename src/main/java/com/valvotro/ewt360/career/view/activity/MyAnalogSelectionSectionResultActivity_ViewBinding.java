/*
 * Binds the update text, grid, percentage text and title into
 * MyAnalogSelectionSectionResultActivity. Clicks on update_tv and tv_submit are routed through
 * debouncing listeners to the same onClick. unbind nulls the four fields, detaches both listeners,
 * and throws on a second call.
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

public class MyAnalogSelectionSectionResultActivity_ViewBinding implements Unbinder {
    private MyAnalogSelectionSectionResultActivity target;
    /**
     * Kept so unbind can detach the update listener.
     */
    private View viewUpdate;
    /**
     * tv_submit has no field on the activity; this reference is the only handle for removing its
     * listener.
     */
    private View viewSubmit;

    @UiThread
    public MyAnalogSelectionSectionResultActivity_ViewBinding(MyAnalogSelectionSectionResultActivity target, View source) {
        this.target = target;
        View view;
        // The description names both the field and the method, so a missing id reports both
        // bindings.
        view = Utils.findRequiredView(source, R.id.update_tv, "field 'mUpdateTv' and method 'onClick'");
        target.mUpdateTv = Utils.castView(view, R.id.update_tv, "field 'mUpdateTv'", TextView.class);
        this.viewUpdate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both listeners call one onClick, which branches on the view id.
                target.onClick(v);
            }
        });
        target.mCustomGridView = Utils.findRequiredViewAsType(source, R.id.gv_subject, "field 'mCustomGridView'", CustomGridView.class);
        target.mBaifenbiTv = Utils.findRequiredViewAsType(source, R.id.baifenbi_tv, "field 'mBaifenbiTv'", TextView.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTv'", TextView.class);
        // Only the click is bound for tv_submit; no cast is needed because no field receives it.
        view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
        this.viewSubmit = view;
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
        MyAnalogSelectionSectionResultActivity target = this.target;
        // A null target means the bindings were already released.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mUpdateTv = null;
        target.mCustomGridView = null;
        target.mBaifenbiTv = null;
        target.mTitleTv = null;
        // Removing both listeners frees the activity reference the anonymous listeners captured.
        this.viewUpdate.setOnClickListener(null);
        this.viewUpdate = null;
        this.viewSubmit.setOnClickListener(null);
        this.viewSubmit = null;
    }
}
