/*
 * Connects MajorSearchFragment to its inflated layout. The constructor fills the fragment's view
 * fields by id and gives the search trigger, both tabs and the back view debouncing listeners that
 * all call the fragment's onClick. Those four views are kept here so unbind can remove their
 * listeners after nulling the fragment's fields. A second unbind throws.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ClearEditText;
import com.valvotro.ewt360.career.R;

public class MajorSearchFragment_ViewBinding implements Unbinder {
    private MajorSearchFragment target;
    private View backView;
    /**
     * The search trigger has no field in the fragment; this reference exists only so unbind can
     * detach its listener.
     */
    private View searchingView;
    private View undergraduateView;
    private View specialtyView;

    /**
     * Runs on the main thread. Each lookup throws if its id is missing or holds a view of another
     * type, naming the field or method in the message.
     */
    @UiThread
    public MajorSearchFragment_ViewBinding(final MajorSearchFragment target, View source) {
        this.target = target;
        // selectTab reads this box's text on every search.
        target.cl_Search = Utils.findRequiredViewAsType(source, R.id.cl_search, "field 'cl_Search'", ClearEditText.class);
        View undergraduateView = Utils.findRequiredView(source, R.id.undergraduate, "field 'undergraduate' and method 'onClick'");
        target.undergraduate = Utils.castView(undergraduateView, R.id.undergraduate, "field 'undergraduate'", TextView.class);
        this.undergraduateView = undergraduateView;
        undergraduateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View specialtyView = Utils.findRequiredView(source, R.id.specialty, "field 'specialty' and method 'onClick'");
        target.specialty = Utils.castView(specialtyView, R.id.specialty, "field 'specialty'", TextView.class);
        this.specialtyView = specialtyView;
        specialtyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.bottomLineLeft = Utils.findRequiredViewAsType(source, R.id.bottom_line_left, "field 'bottomLineLeft'", ImageView.class);
        target.bottomLineRight = Utils.findRequiredViewAsType(source, R.id.bottom_line_right, "field 'bottomLineRight'", ImageView.class);
        target.leftListview = Utils.findRequiredViewAsType(source, R.id.left_listview, "field 'leftListview'", ListView.class);
        target.line_child = Utils.findRequiredViewAsType(source, R.id.line_child, "field 'line_child'", LinearLayout.class);
        target.rl_nocontent = Utils.findRequiredViewAsType(source, R.id.rl_nocontent, "field 'rl_nocontent'", RelativeLayout.class);
        // noTextView receives the no-result message written by searchMajors.
        target.noTextView = Utils.findRequiredViewAsType(source, R.id.text1, "field 'noTextView'", TextView.class);
        View searchingView = Utils.findRequiredView(source, R.id.tv_searching, "method 'onClick'");
        this.searchingView = searchingView;
        // Every listener forwards to the same onClick, which tells the views apart by id; a second
        // tap arriving before the first is handled is ignored.
        searchingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View backView = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        this.backView = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MajorSearchFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind fail the null check.
        this.target = null;
        target.cl_Search = null;
        target.undergraduate = null;
        target.specialty = null;
        target.bottomLineLeft = null;
        target.bottomLineRight = null;
        target.leftListview = null;
        target.line_child = null;
        target.rl_nocontent = null;
        target.noTextView = null;
        // Removing each listener drops the view's hold on the anonymous listener, which captures
        // the fragment.
        this.undergraduateView.setOnClickListener(null);
        this.undergraduateView = null;
        this.specialtyView.setOnClickListener(null);
        this.specialtyView = null;
        this.searchingView.setOnClickListener(null);
        this.searchingView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
    }
}
