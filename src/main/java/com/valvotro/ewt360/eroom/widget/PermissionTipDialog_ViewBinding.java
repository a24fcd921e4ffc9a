/*
 * Links PermissionTipDialog's four view fields to the views with matching ids in a source view,
 * and clears them again on unbind. Each lookup goes through findRequiredViewAsType, which throws
 * if the id is missing or the view has another type. unbind may run once; a second call finds no
 * target and throws.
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

public class PermissionTipDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any repeated unbind call hit the exception
    // above.
    this.target = null;

    target.ivClose = null;
    target.tvTip1 = null;
    target.tvTip2 = null;
    target.tvGo = null;
  }
}
