/*
 * Assigns OneListView's two ListView fields by looking up their ids in the inflated view, and
 * clears them again on unbind. The lookup fails with the field name in the message if a view is
 * missing or has another type.
 */
package com.valvotro.ewt360.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.R;

public class OneListView_ViewBinding implements Unbinder {
    private OneListView target;

    @UiThread
    public OneListView_ViewBinding(OneListView target, View source) {
        this.target = target;

        target.listView2 = Utils.findRequiredViewAsType(source, R.id.listView2, "field 'listView2'", ListView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OneListView target = this.target;
        // target doubles as the "still bound" flag: the first unbind sets it to null, so a second
        // call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView2 = null;
        target.mListView = null;
    }
}
