/*
 * Binds the dialog's four views, the close and tip icons plus the tip and action text, from the
 * given source view. It fails at once if any of them is missing or has the wrong type. unbind
 * releases all four fields and marks the binding as spent, so a second unbind throws
 * IllegalStateException.
 */
package com.valvotro.ewt360.eroom.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.eroom.R;

public class ErrorTipDialog_ViewBinding implements Unbinder {

    private ErrorTipDialog target;

    @UiThread
    public ErrorTipDialog_ViewBinding(ErrorTipDialog target, View source) {
        this.target = target;

        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
        target.ivTip = Utils.findRequiredViewAsType(source, R.id.iv_tip, "field 'ivTip'", ImageView.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
        target.tvGo = Utils.findRequiredViewAsType(source, R.id.tv_go, "field 'tvGo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ErrorTipDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what lets a repeated call be detected.
        this.target = null;

        target.ivClose = null;
        target.ivTip = null;
        target.tvTip = null;
        target.tvGo = null;
    }
}
