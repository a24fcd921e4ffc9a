/*
 * Connects a TopThreeViewItem to its inflated layout by finding the container, the message text
 * and the cup image by id and storing them in the item's fields; unbind clears them and throws if
 * it is called twice.
 */
package com.valvotro.ewt360.eroom.live.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.eroom.R;

public class TopThreeViewItem_ViewBinding implements Unbinder {
    private TopThreeViewItem target;

    @UiThread
    public TopThreeViewItem_ViewBinding(TopThreeViewItem target, View source) {
        this.target = target;

        // The container is only looked up as a plain View, so no type cast is needed for it.
        target.mView = Utils.findRequiredView(source, R.id.top_three_layout,  "field 'mView'");
        target.mMsg = Utils.findRequiredViewAsType(source, R.id.top_three_msg,  "field 'mMsg'", TextView.class);
        target.mCup = Utils.findRequiredViewAsType(source, R.id.top_three_cup,  "field 'mCup'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TopThreeViewItem target = this.target;
        if (target == null) {
            // target is null only after an earlier unbind, so a second call fails here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mView = null;
        target.mMsg = null;
        target.mCup = null;
    }
}
