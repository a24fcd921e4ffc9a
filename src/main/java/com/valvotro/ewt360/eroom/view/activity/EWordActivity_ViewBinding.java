/*
 * Attaches EWordActivity's back view to its mBackButton field from a source view, and clears the
 * field on unbind. findRequiredView fails if R.id.back is absent. A second unbind throws
 * IllegalStateException because the first one nulls target.
 */
package com.valvotro.ewt360.eroom.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.eroom.R;

public class EWordActivity_ViewBinding implements Unbinder {
    private EWordActivity target;

    @UiThread
    public EWordActivity_ViewBinding(EWordActivity target, View source) {
        this.target = target;

        target.mBackButton = Utils.findRequiredView(source, R.id.back, "field 'mBackButton'");
    }

    @CallSuper
    @Override
    public void unbind() {
        EWordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackButton = null;
    }
}
