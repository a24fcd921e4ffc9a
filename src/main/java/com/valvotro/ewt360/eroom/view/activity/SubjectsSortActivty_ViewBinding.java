/*
 * Binds the title bar field of SubjectsSortActivty by looking up the titlebar id in the source
 * view and checking that it is a RelativeLayout. It keeps the target until unbind, which nulls
 * that field.
 */
package com.valvotro.ewt360.eroom.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.eroom.R;

public class SubjectsSortActivty_ViewBinding implements Unbinder {
    private SubjectsSortActivty target;

    @UiThread
    public SubjectsSortActivty_ViewBinding(SubjectsSortActivty target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SubjectsSortActivty target = this.target;
        // A null target means bindings were already cleared, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
    }
}
