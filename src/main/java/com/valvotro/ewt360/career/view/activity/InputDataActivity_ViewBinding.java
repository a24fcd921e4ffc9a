/*
 * Binds the titlebar view into InputDataActivity.relativeLayout, throwing if the layout lacks it
 * or the view is not a RelativeLayout. unbind clears the field, and a second unbind throws.
 */
package com.valvotro.ewt360.career.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class InputDataActivity_ViewBinding implements Unbinder {
    private InputDataActivity target;

    @UiThread
    public InputDataActivity_ViewBinding(InputDataActivity target, View source) {
        this.target = target;
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'relativeLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InputDataActivity target = this.target;
        // A null target means the bindings were already released.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.relativeLayout = null;
    }
}
