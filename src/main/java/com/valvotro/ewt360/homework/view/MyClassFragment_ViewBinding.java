/*
 * Connects MyClassFragment's two view fields to views found by id in the given root view, and
 * clears them again in unbind.
 */
package com.valvotro.ewt360.homework.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.homework.R;

public class MyClassFragment_ViewBinding implements Unbinder {
    private MyClassFragment target;

    @UiThread
    public MyClassFragment_ViewBinding(MyClassFragment target, View source) {
        this.target = target;

        // The lookup throws with the field name in its message if the id is absent or the view has
        // another type, so the layout must contain both views.
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.pl_my_class, "field 'mProgressLayout'", ProgressLayout.class);
        target.mMyClassListView = Utils.findRequiredViewAsType(source, R.id.listView_my_class, "field 'mMyClassListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyClassFragment target = this.target;
        // unbind may run only once per binding; a second call throws because the first one already
        // cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgressLayout = null;
        target.mMyClassListView = null;
    }
}
