/*
 * Connects ColumnListDetailFragment's progress layout and list view fields to views found by id in
 * the inflated layout. The lookup fails if either view is missing or has another type. unbind
 * nulls both fields and may run only once.
 */
package com.valvotro.ewt360.fm.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.fm.R;

public class ColumnListDetailFragment_ViewBinding implements Unbinder {
    private ColumnListDetailFragment target;

    @UiThread
    public ColumnListDetailFragment_ViewBinding(ColumnListDetailFragment target, View source) {
        this.target = target;

        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.redesigned_column_list_detail_pl, "field 'mProgressLayout'", ProgressLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.redesigned_column_list_detail_lv, "field 'mListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ColumnListDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields means a second unbind call meets the null check above
        // and throws.
        this.target = null;

        target.mProgressLayout = null;
        target.mListView = null;
    }
}
