/*
 * Wires a MajorFragment to its inflated layout. The constructor finds each required view by id,
 * stores typed references in the fragment's fields, and routes five clickable views to the
 * fragment's single onClick through debouncing listeners. Those five views are also held here so
 * unbind can detach their listeners. unbind may run once; after it the fragment's view fields are
 * null and the views no longer call back.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class MajorFragment_ViewBinding implements Unbinder {
    /**
     * Bound fragment; unbind sets it to null, and that null is how a second unbind is detected.
     */
    private MajorFragment target;
    /**
     * Click views are held so unbind can clear their listeners; the fragment keeps no field for
     * the back or reload views.
     */
    private View backView;
    private View searchButtonView;
    private View reloadView;
    private View undergraduateView;
    private View specialtyView;

    /**
     * Must run on the main thread; a layout missing any of these ids, or holding a view of the
     * wrong type, throws here instead of leaving a null field.
     */
    @UiThread
    public MajorFragment_ViewBinding(final MajorFragment target, View source) {
        this.target = target;
        // The description string only feeds the exception message when the lookup fails.
        View undergraduateView = Utils.findRequiredView(source, R.id.undergraduate, "field 'undergraduateTv' and method 'onClick'");
        target.undergraduateTv = Utils.castView(undergraduateView, R.id.undergraduate, "field 'undergraduateTv'", TextView.class);
        this.undergraduateView = undergraduateView;
        // The debouncing listener ignores clicks that arrive before the re-enable it posts to the
        // main thread has run, so a double tap reaches onClick once; all five listeners call the
        // same onClick, which must branch on the view id.
        undergraduateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View specialtyView = Utils.findRequiredView(source, R.id.specialty, "field 'specialtyTv' and method 'onClick'");
        target.specialtyTv = Utils.castView(specialtyView, R.id.specialty, "field 'specialtyTv'", TextView.class);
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
        target.view_no_net = Utils.findRequiredViewAsType(source, R.id.view_no_net, "field 'view_no_net'", LinearLayout.class);
        target.rightListview = Utils.findRequiredViewAsType(source, R.id.right_listview, "field 'rightListview'", ExpandableListView.class);
        View searchButtonView = Utils.findRequiredView(source, R.id.button, "field 'searchBtn' and method 'onClick'");
        target.searchBtn = Utils.castView(searchButtonView, R.id.button, "field 'searchBtn'", ImageView.class);
        this.searchButtonView = searchButtonView;
        searchButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTV'", TextView.class);
        // Back and reload are bound only for their click handler, so the description names just
        // the method.
        View backView = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        this.backView = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View reloadView = Utils.findRequiredView(source, R.id.bt_reload, "method 'onClick'");
        this.reloadView = reloadView;
        reloadView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing the field before the fragment's fields makes the null check a once-only guard.
        MajorFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.undergraduateTv = null;
        target.specialtyTv = null;
        target.bottomLineLeft = null;
        target.bottomLineRight = null;
        target.leftListview = null;
        target.view_no_net = null;
        target.rightListview = null;
        target.searchBtn = null;
        target.titleTV = null;
        // Removing each listener drops the view's reference to the anonymous listener, which
        // captures the fragment.
        this.undergraduateView.setOnClickListener(null);
        this.undergraduateView = null;
        this.specialtyView.setOnClickListener(null);
        this.specialtyView = null;
        this.searchButtonView.setOnClickListener(null);
        this.searchButtonView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
        this.reloadView.setOnClickListener(null);
        this.reloadView = null;
    }
}
