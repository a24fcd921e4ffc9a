/*
 * Fills the two LinearLayout fields of a ProfessionDetailFragment.FooterViewHolder from its
 * inflated footer view. unbind later nulls them again.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class ProfessionDetailFragment$FooterViewHolder_ViewBinding implements Unbinder {
    private ProfessionDetailFragment.FooterViewHolder target;

    @UiThread
    public ProfessionDetailFragment$FooterViewHolder_ViewBinding(ProfessionDetailFragment.FooterViewHolder target, View source) {
        this.target = target;
        target.morePlan = Utils.findRequiredViewAsType(source, R.id.more_plan, "field 'morePlan'", LinearLayout.class);
        target.footProfession = Utils.findRequiredViewAsType(source, R.id.foot_profession, "field 'footProfession'", LinearLayout.class);
    }

    /**
     * It can run only once: after the first call target is null, and a repeat call throws
     * IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        ProfessionDetailFragment.FooterViewHolder target2 = this.target;
        if (target2 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target2.morePlan = null;
        target2.footProfession = null;
    }
}
