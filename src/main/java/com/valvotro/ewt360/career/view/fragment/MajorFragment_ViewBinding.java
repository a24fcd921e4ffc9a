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

/**
 * Binds MajorFragment's views from the inflated source and routes five clicks to target.onClick.
 * unbind() undoes both the field assignments and the listeners.
 */
public class MajorFragment_ViewBinding implements Unbinder {
    private MajorFragment target;
    private View backView;
    private View searchButtonView;
    private View reloadView;
    private View undergraduateView;
    private View specialtyView;

    @UiThread
    public MajorFragment_ViewBinding(final MajorFragment target, View source) {
        this.target = target;
        // This is a required lookup: if the layout lacks this id, the constructor throws with a
        // message naming the field and method. The same view backs both the field and the
        // listener, so it is kept for unbind().
        View view = Utils.findRequiredView(source, R.id.undergraduate, "field 'undergraduateTv' and method 'onClick'");
        target.undergraduateTv = Utils.castView(view, R.id.undergraduate, "field 'undergraduateTv'", TextView.class);
        this.undergraduateView = view;
        // ButterKnife's debouncing listener drops a click that arrives before the previous one has
        // been handled, so a fast double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.specialty, "field 'specialtyTv' and method 'onClick'");
        target.specialtyTv = Utils.castView(view2, R.id.specialty, "field 'specialtyTv'", TextView.class);
        this.specialtyView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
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
        View view3 = Utils.findRequiredView(source, R.id.button, "field 'searchBtn' and method 'onClick'");
        target.searchBtn = Utils.castView(view3, R.id.button, "field 'searchBtn'", ImageView.class);
        this.searchButtonView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTV'", TextView.class);
        // Back has only a click binding and no field, so only the view reference is kept for
        // unbind().
        View view4 = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        this.backView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.bt_reload, "method 'onClick'");
        this.reloadView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind() throws instead of silently doing nothing, because target is cleared
        // below.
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
        // Listeners are removed before the references are dropped. Otherwise the views would keep
        // the anonymous listeners, and through them the fragment.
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
