/*
 * Connects VerifyOldMobileActivity to its layout by finding each view in source and assigning it
 * to the activity's fields. Clicks on the next, get-code and change-mobile views are forwarded to
 * the activity's onClick. The clickable views are also kept here, so that unbind can detach their
 * listeners once the activity's fields are cleared. The constructor needs the inflated layout and
 * the UI thread, and unbind works only once.
 */
package com.valvotro.ewt360.personalcenter.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.personalcenter.R;

public class VerifyOldMobileActivity_ViewBinding implements Unbinder {
  /**
   * This is cleared by unbind, and a null value makes any later unbind throw.
   */
  private VerifyOldMobileActivity target;

  /**
   * These three fields hold the views whose listeners unbind must remove, independent of the
   * activity fields it nulls.
   */
  private View nextView;

  private View getCodeView;

  private View changeMobileView;

  @UiThread
  public VerifyOldMobileActivity_ViewBinding(final VerifyOldMobileActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.user_old_tv_mobile, "field 'tvMobile'", TextView.class);
    // If this id is missing from source, findRequiredView throws with the given description, so
    // layout mismatches surface when binding.
    view = Utils.findRequiredView(source, R.viewid.user_old_btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.viewid.user_old_btn_next, "field 'btnNext'", Button.class);
    nextView = view;
    // The debouncing listener drops a click that comes before the previous debounced click's frame
    // ends, so a double tap on Next reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.viewid.user_old_btn_get_code, "field 'btnGetCode' and method 'onClick'");
    target.btnGetCode = Utils.castView(view, R.viewid.user_old_btn_get_code, "field 'btnGetCode'", Button.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.edVerifyCode = Utils.findRequiredViewAsType(source, R.id.user_old_ed_verify_code, "field 'edVerifyCode'", EditText.class);
    // The change-mobile view is both a field and a click source, so its view is kept for unbind as
    // well as cast to a TextView.
    view = Utils.findRequiredView(source, R.viewid.user_old_tv_change_mobile, "field 'tvChangMobile' and method 'onClick'");
    target.tvChangMobile = Utils.castView(view, R.viewid.user_old_tv_change_mobile, "field 'tvChangMobile'", TextView.class);
    changeMobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvErrorTip = Utils.findRequiredViewAsType(source, R.id.user_old_verify_tip, "field 'tvErrorTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyOldMobileActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target first turns a repeated unbind into an exception at the check above.
    this.target = null;

    target.tvTitle = null;
    target.tvMobile = null;
    target.btnNext = null;
    target.btnGetCode = null;
    target.edVerifyCode = null;
    target.tvChangMobile = null;
    target.tvErrorTip = null;

    // Removing each listener drops its captured reference to the activity.
    nextView.setOnClickListener(null);
    nextView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    changeMobileView.setOnClickListener(null);
    changeMobileView = null;
  }
}
