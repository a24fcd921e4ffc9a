/*
 * Binds the fragment_container FrameLayout of FroumMainActivity and nulls it on unbind, which may
 * run only once per binding.
 */
package com.valvotro.ewt360.forum.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.forum.R;

public class FroumMainActivity_ViewBinding implements Unbinder {

    private FroumMainActivity target;

    @UiThread
    public FroumMainActivity_ViewBinding(FroumMainActivity target, View source) {
        this.target = target;

        target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FroumMainActivity target = this.target;
        // target doubles as the released flag. A null value means unbind already ran, so a repeat
        // call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.fragmentContainer = null;
    }
}
