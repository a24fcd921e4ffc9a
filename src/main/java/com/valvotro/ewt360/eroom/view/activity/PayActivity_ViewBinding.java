/*
 * Binds PayActivity's views and click handlers to its layout, in the form ButterKnife generates.
 * The constructor finds each required view in source, casts it to the field's type and stores it
 * on the target. The six clickable views also get a DebouncingOnClickListener that forwards to
 * target.onclick, and they are kept in fields so unbind can detach those listeners. unbind clears
 * every bound field and listener and may run once per instance.
 */
package com.valvotro.ewt360.eroom.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.eroom.R;

public class PayActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind. A null target marks the bindings as already released.
   */
  private PayActivity target;

  /**
   * These views are kept only so unbind can remove the click listeners set on them.
   */
  private View backView;
  private View aliLayoutView;
  private View weChatLayoutView;
  private View voucherLayoutView;
  private View ebLayoutView;
  private View submitView;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target, View source) {
    this.target = target;

    View backTarget;
    // findRequiredView throws when the id is absent from source. The description string names the
    // field and method for that error message.
    backTarget = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onclick'");
    target.back = Utils.castView(backTarget, R.id.back, "field 'back'", TextView.class);
    backView = backTarget;
    // ButterKnife's DebouncingOnClickListener suppresses repeated clicks in quick succession, so a
    // fast double tap on a row or on submit reaches onclick once.
    backTarget.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // Display-only views use findRequiredViewAsType, which finds and casts in one step because no
    // listener needs the raw View.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTV'", TextView.class);
    target.mOrderImg = Utils.findRequiredViewAsType(source, R.id.activity_live_pay_img, "field 'mOrderImg'", ImageView.class);
    target.mOrderName = Utils.findRequiredViewAsType(source, R.id.activity_live_pay_name, "field 'mOrderName'", TextView.class);
    target.mOrderTime = Utils.findRequiredViewAsType(source, R.id.activity_live_pay_time, "field 'mOrderTime'", TextView.class);
    target.mEbValue = Utils.findRequiredViewAsType(source, R.id.activity_live_pay_eb_value, "field 'mEbValue'", TextView.class);
    target.mOrderNo = Utils.findRequiredViewAsType(source, R.id.activity_live_pay_order_no, "field 'mOrderNo'", TextView.class);
    target.mOrderCreateTime = Utils.findRequiredViewAsType(source, R.id.activity_live_pay_order_create_time, "field 'mOrderCreateTime'", TextView.class);
    target.mOrderState = Utils.findRequiredViewAsType(source, R.id.activity_live_pay_order_state, "field 'mOrderState'", TextView.class);
    target.mLayoutOrder = Utils.findRequiredViewAsType(source, R.id.activity_live_pay_layout_order, "field 'mLayoutOrder'", LinearLayout.class);
    target.mOrderMoneyKey = Utils.findRequiredViewAsType(source, R.id.activity_live_pay_order_money_key, "field 'mOrderMoneyKey'", TextView.class);
    target.mOrderMoneyValue = Utils.findRequiredViewAsType(source, R.id.activity_live_pay_order_money_value, "field 'mOrderMoneyValue'", TextView.class);
    target.mAliCheck = Utils.findRequiredViewAsType(source, R.id.activity_live_pay_ali_check, "field 'mAliCheck'", ImageView.class);
    View aliTarget;
    // Every clickable row passes the clicked View to the same onclick, which tells the rows apart
    // by getId().
    aliTarget = Utils.findRequiredView(source, R.id.activity_live_pay_ali_layout, "field 'mAliLayout' and method 'onclick'");
    target.mAliLayout = Utils.castView(aliTarget, R.id.activity_live_pay_ali_layout, "field 'mAliLayout'", RelativeLayout.class);
    aliLayoutView = aliTarget;
    aliTarget.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.mWeChatCheck = Utils.findRequiredViewAsType(source, R.id.activity_live_pay_wechat_check, "field 'mWeChatCheck'", ImageView.class);
    View weChatTarget;
    weChatTarget = Utils.findRequiredView(source, R.id.activity_live_pay_wechat_layout, "field 'mWeChatLayout' and method 'onclick'");
    target.mWeChatLayout = Utils.castView(weChatTarget, R.id.activity_live_pay_wechat_layout, "field 'mWeChatLayout'", RelativeLayout.class);
    weChatLayoutView = weChatTarget;
    weChatTarget.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.mVoucherBalance = Utils.findRequiredViewAsType(source, R.id.activity_live_pay_voucher_Balance, "field 'mVoucherBalance'", TextView.class);
    target.mVoucherCheck = Utils.findRequiredViewAsType(source, R.id.activity_live_pay_voucher_check, "field 'mVoucherCheck'", ImageView.class);
    View voucherTarget;
    voucherTarget = Utils.findRequiredView(source, R.id.activity_live_pay_voucher_layout, "field 'mVoucherLayout' and method 'onclick'");
    target.mVoucherLayout = Utils.castView(voucherTarget, R.id.activity_live_pay_voucher_layout, "field 'mVoucherLayout'", RelativeLayout.class);
    voucherLayoutView = voucherTarget;
    voucherTarget.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.mEbBalance = Utils.findRequiredViewAsType(source, R.id.activity_live_pay_eb_Balance, "field 'mEbBalance'", TextView.class);
    target.mEbCheck = Utils.findRequiredViewAsType(source, R.id.activity_live_pay_eb_check, "field 'mEbCheck'", ImageView.class);
    View ebTarget;
    ebTarget = Utils.findRequiredView(source, R.id.activity_live_pay_eb_layout, "field 'mEbLayout' and method 'onclick'");
    target.mEbLayout = Utils.castView(ebTarget, R.id.activity_live_pay_eb_layout, "field 'mEbLayout'", RelativeLayout.class);
    ebLayoutView = ebTarget;
    ebTarget.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    View submitTarget;
    submitTarget = Utils.findRequiredView(source, R.id.activity_live_pay_submit, "field 'mSubmit' and method 'onclick'");
    target.mSubmit = Utils.castView(submitTarget, R.id.activity_live_pay_submit, "field 'mSubmit'", TextView.class);
    submitView = submitTarget;
    submitTarget.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // The phone field and its row have no listener here; PayActivity attaches the text watcher
    // itself.
    target.mClearEditText = Utils.findRequiredViewAsType(source, R.id.clear_edittext, "field 'mClearEditText'", EditText.class);
    target.mPhoneLine = Utils.findRequiredViewAsType(source, R.id.phone_line, "field 'mPhoneLine'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayActivity target = this.target;
    // A second unbind on the same instance throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so the instance is marked
    // released even while clearing is under way.
    this.target = null;

    target.back = null;
    target.titleTV = null;
    target.mOrderImg = null;
    target.mOrderName = null;
    target.mOrderTime = null;
    target.mEbValue = null;
    target.mOrderNo = null;
    target.mOrderCreateTime = null;
    target.mOrderState = null;
    target.mLayoutOrder = null;
    target.mOrderMoneyKey = null;
    target.mOrderMoneyValue = null;
    target.mAliCheck = null;
    target.mAliLayout = null;
    target.mWeChatCheck = null;
    target.mWeChatLayout = null;
    target.mVoucherBalance = null;
    target.mVoucherCheck = null;
    target.mVoucherLayout = null;
    target.mEbBalance = null;
    target.mEbCheck = null;
    target.mEbLayout = null;
    target.mSubmit = null;
    target.mClearEditText = null;
    target.mPhoneLine = null;

    // Listeners are removed because each anonymous listener holds the activity through the
    // captured target.
    backView.setOnClickListener(null);
    backView = null;
    aliLayoutView.setOnClickListener(null);
    aliLayoutView = null;
    weChatLayoutView.setOnClickListener(null);
    weChatLayoutView = null;
    voucherLayoutView.setOnClickListener(null);
    voucherLayoutView = null;
    ebLayoutView.setOnClickListener(null);
    ebLayoutView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
