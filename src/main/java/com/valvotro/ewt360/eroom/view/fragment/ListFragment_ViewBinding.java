/*
 * Connects ListFragment's two view fields to views found by id under the given root, failing
 * through Utils.findRequiredViewAsType when one is missing or of the wrong type. unbind sets both
 * fields back to null.
 */
package com.valvotro.ewt360.eroom.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.eroom.R;

public class ListFragment_ViewBinding implements Unbinder {
    private ListFragment target;

    @UiThread
    public ListFragment_ViewBinding(ListFragment target, View source) {
        this.target = target;

        target.autoLoadListView = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_innerscrollview, "field 'autoLoadListView'", AutoLoadListView.class);
        target.progressLayout = Utils.findRequiredViewAsType(source, R.id.line_forum_net, "field 'progressLayout'", ProgressLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListFragment target = this.target;
        // Unbinding twice throws, because the first call clears the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.autoLoadListView = null;
        target.progressLayout = null;
    }
}
