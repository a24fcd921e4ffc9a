/*
 * Looks up the dialog's close icon, two tip texts and go button by id in the source view and
 * assigns them to the dialog's fields. If a view is missing or has another type, the lookup fails
 * with the field name in the message. unbind nulls those four fields and succeeds only once per
 * binding.
 */
package com.valvotro.ewt360.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.R;

public class PermissionTipDialog_ViewBinding implements Unbinder {
    private PermissionTipDialog target;

    @UiThread
    public PermissionTipDialog_ViewBinding(PermissionTipDialog target, View source) {
        this.target = target;

        target.ivClose = Utils.findRequiredViewAsType(source, R.id.permission_dialog_iv_close, "field 'ivClose'", ImageView.class);
        target.tvTip1 = Utils.findRequiredViewAsType(source, R.id.permission_dialog_tv_tip1, "field 'tvTip1'", TextView.class);
        target.tvTip2 = Utils.findRequiredViewAsType(source, R.id.permission_dialog_tv_tip2, "field 'tvTip2'", TextView.class);
        target.tvGo = Utils.findRequiredViewAsType(source, R.id.permission_dialog_tv_go, "field 'tvGo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PermissionTipDialog target = this.target;
        // target is cleared before the fields are, so a repeat call throws instead of touching the
        // dialog again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivClose = null;
        target.tvTip1 = null;
        target.tvTip2 = null;
        target.tvGo = null;
    }
}
