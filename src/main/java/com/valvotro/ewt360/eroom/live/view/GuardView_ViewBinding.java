/*
 * Connects a GuardView to its inflated layout by finding its list view by id and storing it in the
 * view's field; unbind clears that field and throws on a second call.
 */
package com.valvotro.ewt360.eroom.live.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.eroom.R;

public class GuardView_ViewBinding implements Unbinder {
    private GuardView target;

    @UiThread
    public GuardView_ViewBinding(GuardView target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.guard_lv,  "field 'mListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GuardView target = this.target;
        if (target == null) {
            // A repeated unbind fails here because the first one already cleared target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mListView = null;
    }
}
