/*
 * Binds the list, filter bar, progress layout and no-data row of a SpecialtiesByGroupFragment from
 * its root view into the fragment's fields, and attaches no click listeners. unbind nulls those
 * four fields and the target reference. Calling unbind a second time throws IllegalStateException.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.ui.widget.refresh.RefRecyclerView;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.widget.FilterView;

public class SpecialtiesByGroupFragment_ViewBinding implements Unbinder {
    /**
     * A null value after unbind marks the bindings as already cleared.
     */
    private SpecialtiesByGroupFragment target;

    @UiThread
    public SpecialtiesByGroupFragment_ViewBinding(SpecialtiesByGroupFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted string names the field in that error.
        target.mRefRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRefRecyclerView'", RefRecyclerView.class);
        target.mFilterView = Utils.findRequiredViewAsType(source, R.id.real_filterView, "field 'mFilterView'", FilterView.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressLayout.class);
        target.mNoDataLine = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'mNoDataLine'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SpecialtiesByGroupFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefRecyclerView = null;
        target.mFilterView = null;
        target.mProgressLayout = null;
        target.mNoDataLine = null;
    }
}
