/*
 * Connects NavSidePullFragment's expandable list field to the view with id expand_list under the
 * given root, failing through Utils.findRequiredViewAsType when it is missing. unbind clears the
 * field.
 */
package com.valvotro.ewt360.eroom.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.eroom.R;

public class NavSidePullFragment_ViewBinding implements Unbinder {
    private NavSidePullFragment target;

    @UiThread
    public NavSidePullFragment_ViewBinding(NavSidePullFragment target, View source) {
        this.target = target;

        target.mList = Utils.findRequiredViewAsType(source, R.id.expand_list, "field 'mList'", ExpandableListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NavSidePullFragment target = this.target;
        // Calling unbind twice throws, because the first call clears the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mList = null;
    }
}
