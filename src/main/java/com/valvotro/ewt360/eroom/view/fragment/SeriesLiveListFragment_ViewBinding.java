/*
 * Connects the three layout views to SeriesLiveListFragment's fields and later releases them. The
 * constructor looks up each id in source and casts it to the field's type. Butterknife's
 * findRequiredViewAsType throws if the view is missing and names the quoted field in the message.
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

public class SeriesLiveListFragment_ViewBinding implements Unbinder {
    private SeriesLiveListFragment target;

    @UiThread
    public SeriesLiveListFragment_ViewBinding(SeriesLiveListFragment target, View source) {
        this.target = target;

        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.pl_series_all_live, "field 'mProgressLayout'", ProgressLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.al_series_live_listview, "field 'mListView'", AutoLoadListView.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.sl_series_live_srlayout, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SeriesLiveListFragment boundTarget = target;
        // Because target is nulled first, a second unbind throws here instead of clearing fields
        // again. The view fields are then dropped so the fragment stops holding the views.
        if (boundTarget == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        boundTarget.mProgressLayout = null;
        boundTarget.mListView = null;
        boundTarget.mSwipeRefresh = null;
    }
}
