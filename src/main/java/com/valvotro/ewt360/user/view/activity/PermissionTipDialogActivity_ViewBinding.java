/*
 * Fills the four view fields of PermissionTipDialogActivity from a root view by required id
 * lookups, and sets them back to null on unbind.
 */
package com.valvotro.ewt360.user.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.user.R;

public class PermissionTipDialogActivity_ViewBinding implements Unbinder {
    private PermissionTipDialogActivity target;

    @UiThread
    public PermissionTipDialogActivity_ViewBinding(PermissionTipDialogActivity target,
            View source) {
        this.target = target;

        // Each lookup throws when the id is absent or the view has another type, naming the field
        // in the message.
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.permission_dialog_iv_close, "field 'ivClose'", ImageView.class);
        target.tvTip1  = Utils.findRequiredViewAsType(source, R.id.permission_dialog_tv_tip1, "field 'tvTip1'", TextView.class);
        target.tvTip2  = Utils.findRequiredViewAsType(source, R.id.permission_dialog_tv_tip2, "field 'tvTip2'", TextView.class);
        target.tvGo    = Utils.findRequiredViewAsType(source,R.id.permission_dialog_tv_go,"field 'tvGo'",TextView.class);
    }

    @Override @CallSuper public void unbind() {
        PermissionTipDialogActivity target = this.target;
        // Only the first unbind succeeds; target is cleared right after this check, so later calls
        // throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivClose = null;
        target.tvTip1  = null;
        target.tvTip2  = null;
        target.tvGo = null;
    }
}
