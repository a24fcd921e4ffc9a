/*
 * Binds MyCollectionFragment's list and progress-layout fields to views found by ID under the
 * given root, and clears them again on unbind.
 */
package com.valvotro.ewt360.personalcenter.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.personalcenter.R;

public class MyCollectionFragment_ViewBinding implements Unbinder {

    private MyCollectionFragment target;

    @UiThread
    public MyCollectionFragment_ViewBinding(MyCollectionFragment target, View source) {
        this.target = target;

        // Both lookups are required: a missing view or a wrong type makes Butter Knife's helper
        // throw during construction instead of leaving a null field.
        target.autoLoadListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'autoLoadListView'", AutoLoadListView.class);
        target.progresslayout = Utils.findRequiredViewAsType(source, R.id.progresslayout, "field 'progresslayout'", ProgressLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCollectionFragment target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.autoLoadListView = null;
        target.progresslayout = null;
    }
}
