/*
 * Connects a TopThreeView to its inflated layout by finding its three ranked items by id and
 * storing them in the view's fields; unbind clears them and throws on a second call.
 */
package com.valvotro.ewt360.eroom.live.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.eroom.R;

public class TopThreeView_ViewBinding implements Unbinder {
    private TopThreeView target;

    @UiThread
    public TopThreeView_ViewBinding(TopThreeView target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or the view is not a TopThreeViewItem.
        target.mTop1 = Utils.findRequiredViewAsType(source, R.id.top_1,  "field 'mTop1'", TopThreeViewItem.class);
        target.mTop2 = Utils.findRequiredViewAsType(source, R.id.top_2,  "field 'mTop2'", TopThreeViewItem.class);
        target.mTop3 = Utils.findRequiredViewAsType(source, R.id.top_3,  "field 'mTop3'", TopThreeViewItem.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TopThreeView target = this.target;
        if (target == null) {
            // A repeated unbind fails here because the first one already cleared target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTop1 = null;
        target.mTop2 = null;
        target.mTop3 = null;
    }
}
