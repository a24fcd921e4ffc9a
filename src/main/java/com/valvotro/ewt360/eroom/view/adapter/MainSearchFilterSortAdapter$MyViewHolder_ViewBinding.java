/*
 * Binds the three view fields of MainSearchFilterSortAdapter.MyViewHolder from an option row and
 * clears them in unbind, which is allowed once only.
 */
package com.valvotro.ewt360.eroom.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.eroom.R;

/**
 * Provides unbinding from instances of {@link MainSearchFilterSortAdapter.MyViewHolder}
 */
public class MainSearchFilterSortAdapter$MyViewHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by the first unbind so that a repeated call is caught.
     */
    private MainSearchFilterSortAdapter.MyViewHolder target;

    @UiThread
    public MainSearchFilterSortAdapter$MyViewHolder_ViewBinding(MainSearchFilterSortAdapter.MyViewHolder target, View source) {
        this.target = target;

        target.nameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTv'", TextView.class);
        target.tickImg = Utils.findRequiredViewAsType(source, R.id.tick, "field 'tickImg'", ImageView.class);
        // rootLayout is found as a plain View with no type check, because the field is declared as
        // View. It is still required, though, so a missing id throws.
        target.rootLayout = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MainSearchFilterSortAdapter.MyViewHolder target = this.target;
        // Calling unbind a second time throws rather than clearing the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.nameTv = null;
        target.tickImg = null;
        target.rootLayout = null;
    }
}
