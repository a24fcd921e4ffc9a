/*
 * Connects a MainSearchResultActivity to views found under a given root. The constructor looks up
 * each required view by id, stores it in the activity's fields and attaches click handlers to the
 * search box and the search layout, and unbind reverses all of this exactly once. The two clicked
 * views are also kept in this object's own fields, because unbind needs them to remove the
 * listeners after it has cleared the activity's references. A lookup that finds no view, or finds
 * a view of the wrong class, fails during construction, and the quoted description appears in the
 * message.
 */
package com.valvotro.ewt360.eroom.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ClearEditText;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.ui.widget.smoothlistview.SmoothListView;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.widget.MainSearchFilterView;

public class MainSearchResultActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; its null value is what marks the bindings
     * as already cleared.
     */
    private MainSearchResultActivity target;

    private View clSearchView;
    private View searchLayoutView;

    @UiThread
    public MainSearchResultActivity_ViewBinding(final MainSearchResultActivity target, View source) {
        this.target = target;

        View view;
        // This view and the layout below both call the same no-argument onclick, so the activity
        // cannot tell which of the two was tapped.
        view = Utils.findRequiredView(source, R.id.main_search_cl_search, "field 'clSearch' and method 'onclick'");
        target.clSearch = Utils.castView(view, R.id.main_search_cl_search, "field 'clSearch'", ClearEditText.class);
        clSearchView = view;
        // The debouncing listener drops repeat taps that arrive before the main thread re-enables
        // clicks, so a quick double tap gives a single onclick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick();
            }
        });
        target.mSearchCancel = Utils.findRequiredViewAsType(source, R.id.main_search_cancel, "field 'mSearchCancel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.main_search_layout, "field 'mSearchLayout' and method 'onclick'");
        target.mSearchLayout = Utils.castView(view, R.id.main_search_layout, "field 'mSearchLayout'", RelativeLayout.class);
        searchLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick();
            }
        });
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", SmoothListView.class);
        target.mCanTouchFilterView = Utils.findRequiredViewAsType(source, R.id.can_touch_filterView, "field 'mCanTouchFilterView'", MainSearchFilterView.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressLayout.class);
        target.mNoResult = Utils.findRequiredView(source, R.id.main_search_no_result, "field 'mNoResult'");
        target.noResultTv = Utils.findRequiredViewAsType(source, R.id.main_search_no_result_msg, "field 'noResultTv'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MainSearchResultActivity target = this.target;
        // A second call fails here instead of silently passing, because the first call set target
        // to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clSearch = null;
        target.mSearchCancel = null;
        target.mSearchLayout = null;
        target.mListView = null;
        target.mCanTouchFilterView = null;
        target.mProgressLayout = null;
        target.mNoResult = null;
        target.noResultTv = null;

        // The anonymous listeners hold the activity, so removing them stops the views from keeping
        // it reachable.
        clSearchView.setOnClickListener(null);
        clSearchView = null;
        searchLayoutView.setOnClickListener(null);
        searchLayoutView = null;
    }
}
