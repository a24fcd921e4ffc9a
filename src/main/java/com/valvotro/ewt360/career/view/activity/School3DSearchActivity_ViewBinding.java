/*
 * Connects a School3DSearchActivity to its inflated layout for ButterKnife. The constructor looks
 * up each required view under source and stores it in the matching activity field. It also routes
 * taps on the cancel/search button to the activity's no-argument onViewClicked(). unbind() clears
 * those fields and the listener and may run only once; the button view is kept here for that
 * purpose.
 */
package com.valvotro.ewt360.career.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ClearEditText;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.widget.SearchHistoryView;
import com.valvotro.ewt360.career.widget.swiperefreshlayout.SHSwipeRefreshLayout;

public class School3DSearchActivity_ViewBinding implements Unbinder
{
    private School3DSearchActivity target;

    /**
     * The only view given a listener, held so unbind() can remove it.
     */
    private View searchCancelView;

    @UiThread
    public School3DSearchActivity_ViewBinding(final School3DSearchActivity target, View source)
    {
        this.target = target;

        View view;
        // Each required lookup throws IllegalStateException, quoting the description string, if
        // the id is missing under source or the view has the wrong type.
        target.mClSearch = Utils.findRequiredViewAsType(source, R.id.cl_search, "field 'mClSearch'", ClearEditText.class);
        // One lookup serves both the field and the click handler, so the view is found once and
        // then cast.
        view = Utils.findRequiredView(source, R.id.school_search_cancel, "field 'mSearchCancel' and method 'onViewClicked'");
        target.mSearchCancel = Utils.castView(view, R.id.school_search_cancel, "field 'mSearchCancel'", TextView.class);
        searchCancelView = view;
        // The debounced listener drops a further click until the main thread re-enables clicks, so
        // a double tap does not run two searches or call finish twice.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onViewClicked();
            }
        });
        target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.school_search_layout, "field 'mSearchLayout'", RelativeLayout.class);
        target.mSearchHistoryView = Utils.findRequiredViewAsType(source, R.id.school_search_history_view, "field 'mSearchHistoryView'", SearchHistoryView.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressLayout.class);
        target.mSchoolRcView = Utils.findRequiredViewAsType(source, R.id.school_recycler_view, "field 'mSchoolRcView'", RecyclerView.class);
        target.mFuzzyRcView = Utils.findRequiredViewAsType(source, R.id.fuzzy_recycler_view, "field 'mFuzzyRcView'", RecyclerView.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.school_swipe_refresh, "field 'mSwipeRefresh'", SHSwipeRefreshLayout.class);
        // Looked up as a plain View because the activity declares this field as View, so no cast
        // is needed.
        target.mNoSearchResult = Utils.findRequiredView(source, R.id.school_search_no_result, "field 'mNoSearchResult'");
        target.mAllResultCount = Utils.findRequiredViewAsType(source, R.id.school_num_tv, "field 'mAllResultCount'", TextView.class);
        target.mFuzzyRcLayout = Utils.findRequiredView(source, R.id.fuzzy_recycler_layout, "field 'mFuzzyRcLayout'");
        target.mSearchResultLayout = Utils.findRequiredView(source, R.id.school_search_result_layout, "field 'mSearchResultLayout'");
    }

    @Override
    @CallSuper
    public void unbind()
    {
        // Read into a local because the field is set to null before the activity's fields are
        // cleared.
        School3DSearchActivity target = this.target;
        if(target == null)
        {
            // A second call to unbind() ends here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mClSearch = null;
        target.mSearchCancel = null;
        target.mSearchLayout = null;
        target.mSearchHistoryView = null;
        target.mProgressLayout = null;
        target.mSchoolRcView = null;
        target.mFuzzyRcView = null;
        target.mSwipeRefresh = null;
        target.mNoSearchResult = null;
        target.mAllResultCount = null;
        target.mFuzzyRcLayout = null;
        target.mSearchResultLayout = null;

        // Removing the listener releases the anonymous class that captured target, so the button
        // stops holding the activity through it.
        searchCancelView.setOnClickListener(null);
        searchCancelView = null;
    }
}
