/*
 * Fills the four TextView fields of a ProfessionDetailFragment.HeadViewHolder from the inflated
 * header view. If any required id is missing, construction throws before the holder is usable.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class ProfessionDetailFragment$HeadViewHolder_ViewBinding implements Unbinder {
    private ProfessionDetailFragment.HeadViewHolder target;

    @UiThread
    public ProfessionDetailFragment$HeadViewHolder_ViewBinding(ProfessionDetailFragment.HeadViewHolder target, View source) {
        this.target = target;
        target.provinceDepartmental = Utils.findRequiredViewAsType(source, R.id.province_departmental, "field 'provinceDepartmental'", TextView.class);
        target.scoreLine = Utils.findRequiredViewAsType(source, R.id.score_line, "field 'scoreLine'", TextView.class);
        target.scoreLineRank = Utils.findRequiredViewAsType(source, R.id.score_line_rank, "field 'scoreLineRank'", TextView.class);
        target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    }

    /**
     * A second call finds target already null and throws. On the first call target is nulled
     * before the holder's fields, so any later call fails the check.
     */
    @Override
    @CallSuper
    public void unbind() {
        ProfessionDetailFragment.HeadViewHolder target2 = this.target;
        if (target2 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target2.provinceDepartmental = null;
        target2.scoreLine = null;
        target2.scoreLineRank = null;
        target2.tvYear = null;
    }
}
