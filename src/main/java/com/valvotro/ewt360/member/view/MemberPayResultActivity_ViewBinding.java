/*
 * Assigns MemberPayResultActivity's seven bound fields from the source view, and routes clicks on
 * both result buttons to its onClick through debouncing listeners. unbind clears the fields and
 * then detaches the listeners, and a second unbind throws.
 */
package com.valvotro.ewt360.member.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.member.R;

public class MemberPayResultActivity_ViewBinding implements Unbinder {
  private MemberPayResultActivity target;

  /**
   * Kept so that unbind can detach the listener after the target's fields are nulled.
   */
  private View firstButtonView;

  private View secondButtonView;

  @UiThread
  public MemberPayResultActivity_ViewBinding(final MemberPayResultActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.mc_pay_result_progress_layout, "field 'progressLayout'", ProgressLayout.class);
    target.ivResult = Utils.findRequiredViewAsType(source, R.id.mc_pay_result_img, "field 'ivResult'", ImageView.class);
    target.tvResultTip = Utils.findRequiredViewAsType(source, R.id.mc_pay_result_tip, "field 'tvResultTip'", TextView.class);
    // A missing or wrongly typed view throws at bind time, naming the field and the onClick
    // method.
    view = Utils.findRequiredView(source, R.id.mc_pay_result_btn1, "field 'tvBtn1' and method 'onClick'");
    target.tvBtn1 = Utils.castView(view, R.id.mc_pay_result_btn1, "field 'tvBtn1'", TextView.class);
    firstButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mc_pay_result_btn2, "field 'tvBtn2' and method 'onClick'");
    target.tvBtn2 = Utils.castView(view, R.id.mc_pay_result_btn2, "field 'tvBtn2'", TextView.class);
    secondButtonView = view;
    // Forwards the clicked view itself, so onClick can tell the two buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llTip = Utils.findRequiredViewAsType(source, R.id.mc_pay_failed_tip, "field 'llTip'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberPayResultActivity target = this.target;
    // Clearing target first makes any later unbind fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.progressLayout = null;
    target.ivResult = null;
    target.tvResultTip = null;
    target.tvBtn1 = null;
    target.tvBtn2 = null;
    target.llTip = null;

    firstButtonView.setOnClickListener(null);
    firstButtonView = null;
    secondButtonView.setOnClickListener(null);
    secondButtonView = null;
  }
}
