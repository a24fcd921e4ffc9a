/*
 * Connects the three layout views to SingleLiveListFragment's fields and later releases them. Each
 * lookup casts to the field's type, and Butterknife's findRequiredViewAsType throws, naming the
 * field, if the id is missing. unbind nulls target before clearing, so a second call throws
 * IllegalStateException, and then it drops the view references.
 */
package com.valvotro.ewt360.eroom.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.eroom.R;

public class SingleLiveListFragment_ViewBinding implements Unbinder {
    private SingleLiveListFragment target;

    @UiThread
    public SingleLiveListFragment_ViewBinding(SingleLiveListFragment target, View source) {
        this.target = target;

        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.pl_single_all_live, "field 'mProgressLayout'", ProgressLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.al_single_live_listview, "field 'mListView'", AutoLoadListView.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.sl_single_live_srlayout, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SingleLiveListFragment boundTarget = target;
        if (boundTarget == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        boundTarget.mProgressLayout = null;
        boundTarget.mListView = null;
        boundTarget.mSwipeRefresh = null;
    }
}
