/*
 * Binds the single text view of a CollegeAreaGrideViewAdapter.ViewHolder from an inflated grid
 * item and clears it on unbind. findRequiredViewAsType throws if the layout lacks that id or the
 * view is not a TextView.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valvotro.ewt360.career.R;

public class CollegeAreaGrideViewAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CollegeAreaGrideViewAdapter.ViewHolder holder;

    @UiThread
    public CollegeAreaGrideViewAdapter$ViewHolder_ViewBinding(CollegeAreaGrideViewAdapter.ViewHolder target, View source) {
        this.holder = target;
        target.tvItem = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_personal_preference_item, "field 'tvItem'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CollegeAreaGrideViewAdapter.ViewHolder target = this.holder;
        // A second unbind fails here because holder was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        target.tvItem = null;
    }
}
