/*
 * Looks up the dialog's title, left and right text views by id and stores them in its fields.
 * unbind nulls the fields, and a second unbind throws IllegalStateException. No click listeners
 * are set here; PayTipDialog attaches its own.
 */
package com.valvotro.ewt360.member.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.member.R;

public class PayTipDialog_ViewBinding implements Unbinder {
  private PayTipDialog target;

  @UiThread
  public PayTipDialog_ViewBinding(PayTipDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_pay_tip_title, "field 'tvTitle'", TextView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_pay_tip_left, "field 'tvLeft'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_pay_tip_right, "field 'tvRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayTipDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvLeft = null;
    target.tvRight = null;
  }
}
