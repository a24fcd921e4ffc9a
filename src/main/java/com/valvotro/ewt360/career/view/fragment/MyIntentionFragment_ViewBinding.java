/*
 * Binds MyIntentionFragment's annotated fields to views found in a root view, and routes clicks on
 * the sort button to the fragment's onclick. The constructor sets every reference, and unbind
 * clears them and detaches the click listener, so the fragment must not touch these views after
 * unbinding.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.career.R;

public class MyIntentionFragment_ViewBinding implements Unbinder {
    private MyIntentionFragment target;

    /**
     * Kept so unbind can remove the click listener even after the fragment's field is cleared.
     */
    private View sortView;

    @UiThread
    public MyIntentionFragment_ViewBinding(final MyIntentionFragment target, View source) {
        this.target = target;

        target.mHeadOne = Utils.findRequiredViewAsType(source, R.id.toast_tv, "field 'mHeadOne'", TextView.class);
        target.mHeadTwo = Utils.findRequiredViewAsType(source, R.id.toast_tv1, "field 'mHeadTwo'", TextView.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.pl_my_intention, "field 'mProgressLayout'", ProgressLayout.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.forum_block_sort, "field 'mtvSort' and method 'onclick'");
        target.mtvSort = Utils.castView(view, R.id.forum_block_sort, "field 'mtvSort'", TextView.class);
        sortView = view;
        // The debouncing listener drops a click that comes too soon after another, so a double tap
        // does not toggle edit mode twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerview'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyIntentionFragment target = this.target;
        // A second unbind fails here, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeadOne = null;
        target.mHeadTwo = null;
        target.mProgressLayout = null;
        target.mTitle = null;
        target.mBack = null;
        target.mtvSort = null;
        target.mRecyclerview = null;

        sortView.setOnClickListener(null);
        sortView = null;
    }
}
