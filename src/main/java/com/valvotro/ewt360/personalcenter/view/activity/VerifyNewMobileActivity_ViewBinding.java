/*
 * Connects VerifyNewMobileActivity to its layout by looking up each view in source and storing it
 * in the activity's fields. Clicks on the get-code, next and back views are routed to the
 * activity's onClick. The constructor must run on the UI thread after the activity's layout
 * exists. It also keeps the three clickable views in its own fields, so that unbind can detach
 * their listeners after the activity's fields have been nulled. unbind may succeed only once per
 * binding.
 */
package com.valvotro.ewt360.personalcenter.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.personalcenter.R;

public class VerifyNewMobileActivity_ViewBinding implements Unbinder {
  /**
   * Null means the binding has been cleared, and unbind checks it to reject a second call.
   */
  private VerifyNewMobileActivity target;

  /**
   * These three fields are the only references unbind has for removing listeners, since the back
   * view has no matching field on the activity.
   */
  private View getCodeView;

  private View nextView;

  private View backView;

  @UiThread
  public VerifyNewMobileActivity_ViewBinding(final VerifyNewMobileActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.edMobile = Utils.findRequiredViewAsType(source, R.id.user_new_ed_mobile, "field 'edMobile'", EditText.class);
    target.edCode = Utils.findRequiredViewAsType(source, R.id.user_new_ed_code, "field 'edCode'", EditText.class);
    // findRequiredView throws if the id is missing from source, so a layout without this view
    // fails here at bind time rather than later on a null field.
    view = Utils.findRequiredView(source, R.viewid.user_new_btn_get_code, "field 'btnGetCode' and method 'onClick'");
    target.btnGetCode = Utils.castView(view, R.viewid.user_new_btn_get_code, "field 'btnGetCode'", Button.class);
    getCodeView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous debounced
    // click's frame has finished, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.viewid.user_new_btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.viewid.user_new_btn_next, "field 'btnNext'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCodeError = Utils.findRequiredViewAsType(source, R.id.user_new_tv_code_tip, "field 'tvCodeError'", TextView.class);
    target.tvMobileError = Utils.findRequiredViewAsType(source, R.id.user_new_tv_mobile_tip, "field 'tvMobileError'", TextView.class);
    target.llTip = Utils.findRequiredViewAsType(source, R.id.user_modify_tv_bind_mobile_tip, "field 'llTip'", LinearLayout.class);
    // The back view gets only a click listener, with no activity field, so unbind clears its
    // listener but nulls no field for it.
    view = Utils.findRequiredView(source, R.viewid.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyNewMobileActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before the nulling below means a second unbind fails at the check above
    // instead of running twice.
    this.target = null;

    target.tvTitle = null;
    target.edMobile = null;
    target.edCode = null;
    target.btnGetCode = null;
    target.btnNext = null;
    target.tvCodeError = null;
    target.tvMobileError = null;
    target.llTip = null;

    // Removing the listeners drops the anonymous listeners' hold on target, which they captured
    // from the constructor's parameter.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
