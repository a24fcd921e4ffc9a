/*
 * Binds the views of a SelectSpecialtiesFragment from its root view into the fragment's fields and
 * sends taps on the more_textview view to the fragment's onClick through a debouncing listener.
 * The constructor runs on the UI thread with the inflated layout. unbind then clears every field
 * it set and removes the click listener. It may run only once, because a second call finds the
 * target already null and throws IllegalStateException.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.ui.widget.refresh.RefRecyclerView;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.widget.FilterView;

public class SelectSpecialtiesFragment_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind can clear the fragment's fields; it becomes null after unbind, which
     * marks the bindings as released.
     */
    private SelectSpecialtiesFragment target;

    /**
     * Kept so unbind can remove the click listener attached below.
     */
    private View viewMoreTextview;

    @UiThread
    public SelectSpecialtiesFragment_ViewBinding(final SelectSpecialtiesFragment target, View source) {
        this.target = target;

        View view;
        target.mRefRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRefRecyclerView'", RefRecyclerView.class);
        target.mFilterView = Utils.findRequiredViewAsType(source, R.id.real_filterView, "field 'mFilterView'", FilterView.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressLayout.class);
        // Looked up as a plain View first because the same view is both cast into mMoreTv and
        // given the click listener; the string names both in the error thrown when the id is
        // missing.
        view = Utils.findRequiredView(source, R.id.more_textview, "field 'mMoreTv' and method 'onClick'");
        target.mMoreTv = Utils.castView(view, R.id.more_textview, "field 'mMoreTv'", TextView.class);
        viewMoreTextview = view;
        // DebouncingOnClickListener ignores repeat clicks until the main thread has moved past the
        // one being handled, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mNoDataLine = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'mNoDataLine'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectSpecialtiesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefRecyclerView = null;
        target.mFilterView = null;
        target.mProgressLayout = null;
        target.mMoreTv = null;
        target.mNoDataLine = null;

        // Detaching the listener drops its reference to the fragment, so a view that outlives the
        // binding cannot call back into it.
        viewMoreTextview.setOnClickListener(null);
        viewMoreTextview = null;
    }
}
