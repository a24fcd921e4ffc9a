/*
 * Assigns each of MemberPayActivity's bound fields from the source view by layout id, and routes
 * clicks on the province, WeChat, Ali and confirm rows to its onClick. unbind reverses this by
 * clearing the fields and then detaching the listeners. The four clickable views are kept in their
 * own fields because unbind still needs them after the target's fields are nulled.
 */
package com.valvotro.ewt360.member.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.member.R;

public class MemberPayActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private MemberPayActivity target;

  /**
   * Kept so that unbind can remove the listener it attached.
   */
  private View provinceView;

  private View weChatView;

  private View aliView;

  private View confirmView;

  @UiThread
  public MemberPayActivity_ViewBinding(final MemberPayActivity target, View source) {
    this.target = target;

    // The required lookups throw, naming the field, when an id is missing or the view has the
    // wrong type, so a layout mismatch shows up at bind time.
    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.mc_pay_progress_layout, "field 'progressLayout'", ProgressLayout.class);
    target.rlBg = Utils.findRequiredViewAsType(source, R.id.mc_list_item_bg, "field 'rlBg'", RelativeLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.mc_item_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.mc_item_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.mc_item_time, "field 'tvTime'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.mc_item_price, "field 'tvPrice'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.mc_item_iv_1, "field 'ivRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.mc_pay_rl_province, "field 'rlProvince' and method 'onClick'");
    target.rlProvince = Utils.castView(view, R.id.mc_pay_rl_province, "field 'rlProvince'", RelativeLayout.class);
    provinceView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its re-enable step runs on the
    // main thread, then forwards the clicked view to target.onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvProvince = Utils.findRequiredViewAsType(source, R.id.mc_pay_tv_province, "field 'tvProvince'", TextView.class);
    // The same view is both stored as rlWeChat and given the click listener.
    view = Utils.findRequiredView(source, R.id.mc_pay_rl_wechat, "field 'rlWeChat' and method 'onClick'");
    target.rlWeChat = Utils.castView(view, R.id.mc_pay_rl_wechat, "field 'rlWeChat'", RelativeLayout.class);
    weChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivWeChat = Utils.findRequiredViewAsType(source, R.id.mc_pay_iv_wechat, "field 'ivWeChat'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.mc_pay_rl_ali, "field 'rlAli' and method 'onClick'");
    target.rlAli = Utils.castView(view, R.id.mc_pay_rl_ali, "field 'rlAli'", RelativeLayout.class);
    aliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivAli = Utils.findRequiredViewAsType(source, R.id.mc_pay_iv_ali, "field 'ivAli'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.mc_pay_ll_confirm, "field 'llPayConfirm' and method 'onClick'");
    target.llPayConfirm = Utils.castView(view, R.id.mc_pay_ll_confirm, "field 'llPayConfirm'", LinearLayout.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvConfirmPrice = Utils.findRequiredViewAsType(source, R.id.mc_pay_tv_confirm, "field 'tvConfirmPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberPayActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.progressLayout = null;
    target.rlBg = null;
    target.ivIcon = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvPrice = null;
    target.ivRight = null;
    target.rlProvince = null;
    target.tvProvince = null;
    target.rlWeChat = null;
    target.ivWeChat = null;
    target.rlAli = null;
    target.ivAli = null;
    target.llPayConfirm = null;
    target.tvConfirmPrice = null;

    // Listeners are removed through the kept views, because the target's fields are already null
    // at this point.
    provinceView.setOnClickListener(null);
    provinceView = null;
    weChatView.setOnClickListener(null);
    weChatView = null;
    aliView.setOnClickListener(null);
    aliView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
