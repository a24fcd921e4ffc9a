/*
 * Looks up MemberCenterActivity's four view fields in an inflated layout and clears them on
 * unbind. No click listeners are set here, because the activity attaches its own in
 * initEventAndData, so unbind has none to remove. A second unbind throws IllegalStateException.
 */
package com.valvotro.ewt360.member.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.member.R;

public class MemberCenterActivity_ViewBinding implements Unbinder {
    private MemberCenterActivity target;

    @UiThread
    public MemberCenterActivity_ViewBinding(MemberCenterActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, naming the quoted
        // field.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
        target.rlActive = Utils.findRequiredViewAsType(source, R.id.mc_rl_active, "field 'rlActive'", RelativeLayout.class);
        target.progressLayout = Utils.findRequiredViewAsType(source, R.id.mc_progress_layout, "field 'progressLayout'", ProgressLayout.class);
        target.lvCards = Utils.findRequiredViewAsType(source, R.id.mc_list_view, "field 'lvCards'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MemberCenterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so a repeat call hits the guard above.
        this.target = null;

        target.tvTitle = null;
        target.rlActive = null;
        target.progressLayout = null;
        target.lvCards = null;
    }
}
