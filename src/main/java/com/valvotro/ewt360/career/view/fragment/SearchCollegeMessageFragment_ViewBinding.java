/*
 * Connects SearchCollegeMessageFragment's fields to views found by id in the inflated layout. It
 * attaches debounced click listeners to the delete, search and back views, and each listener
 * forwards to the fragment's onClick. unbind clears the fields and listeners so the fragment no
 * longer holds the views.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.ClearEditText;
import com.valvotro.ewt360.career.R;

public class SearchCollegeMessageFragment_ViewBinding implements Unbinder {

    private SearchCollegeMessageFragment target;

    /**
     * The three clickable views are kept so that unbind can remove their listeners.
     */
    private View deleteView;
    private View searchingView;
    private View backView;
    @UiThread
    public SearchCollegeMessageFragment_ViewBinding(final SearchCollegeMessageFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws with the quoted description if the id is missing or the
        // view has the wrong type, so a layout change fails at bind time instead of on first use.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
        // The delete view serves both as a field and as a click source, so it is looked up once
        // and then cast.
        view = Utils.findRequiredView(source, R.id.rl_delete, "field 'mFrameLayoutDelete' and method 'onClick'");
        target.mFrameLayoutDelete =  Utils.castView(view, R.id.rl_delete, "field 'mFrameLayoutDelete'", FrameLayout.class);
        deleteView = view;
        // The debouncing listener filters out rapid repeated clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mFrameLayoutNothing = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'mFrameLayoutNothing'", FrameLayout.class);
        target.mTextViewSorry = Utils.findRequiredViewAsType(source, R.id.text1, "field 'mTextViewSorry'", TextView.class);
        target.mClearEditSearching =  Utils.findRequiredViewAsType(source, R.id.cl_search, "field 'mClearEditSearching'", ClearEditText.class);
        target.mResultListView = Utils.findRequiredViewAsType(source, R.id.lv_section, "field 'mResultListView'", AutoLoadListView.class);
        view = Utils.findRequiredView(source, R.id.tv_searching, "method 'onClick'");
        searchingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        backView = view;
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
        SearchCollegeMessageFragment fragment = this.target;
        // A second unbind call throws, because target is already null after the first call.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        fragment.mListView = null;
        fragment.mFrameLayoutDelete = null;
        fragment.mFrameLayoutNothing = null;
        fragment.mTextViewSorry = null;
        fragment.mClearEditSearching = null;
        fragment.mResultListView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        searchingView.setOnClickListener(null);
        searchingView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
