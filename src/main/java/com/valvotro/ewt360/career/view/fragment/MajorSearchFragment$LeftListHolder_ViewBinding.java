/*
 * Binds the single text view of a search-result row holder to its layout view, and clears that
 * field on unbind, which throws if called twice.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class MajorSearchFragment$LeftListHolder_ViewBinding implements Unbinder {
    private MajorSearchFragment.LeftListHolder target;

    @UiThread
    public MajorSearchFragment$LeftListHolder_ViewBinding(MajorSearchFragment.LeftListHolder target, View source) {
        this.target = target;
        // Throws if the row layout has no view with this id or the view is not a TextView.
        target.jobNameTV = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'jobNameTV'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MajorSearchFragment.LeftListHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.jobNameTV = null;
    }
}
