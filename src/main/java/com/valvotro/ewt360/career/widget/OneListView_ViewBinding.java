/*
 * Fills OneListView's two list fields with the views found by id in the source view, and clears
 * them again. findRequiredViewAsType throws if an id is missing or the view is not a ListView.
 * unbind nulls both fields and drops its target, so a second call throws.
 */
package com.valvotro.ewt360.career.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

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
        // A second unbind fails here because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView2 = null;
        target.mListView = null;
    }
}
