/*
 * Connects the seven view fields of CheckPhoneActivity to views found by id under a source view,
 * and releases them on unbind. The constructor keeps the target and assigns each field through
 * Utils.findRequiredViewAsType, which throws if the id is absent or the view is of a different
 * type. unbind clears the stored target before nulling the fields, so calling it twice throws
 * instead of running again.
 */
package com.valvotro.ewt360.user.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.user.R;

public class CheckPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Null signals that the bindings are already cleared.
   */
  private CheckPhoneActivity target;

  @UiThread
  public CheckPhoneActivity_ViewBinding(CheckPhoneActivity target, View source) {
    this.target = target;

    // The quoted field name is used in the exception message when the view cannot be found.
    target.mTvBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mTvBack'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    target.mUserCheckPhoneTvPhone = Utils.findRequiredViewAsType(source, R.id.user_check_phone_tv_phone, "field 'mUserCheckPhoneTvPhone'", TextView.class);
    target.mUserCheckPhoneEtCheck = Utils.findRequiredViewAsType(source, R.id.user_check_phone_et_check, "field 'mUserCheckPhoneEtCheck'", EditText.class);
    target.mUserCheckPhoneBtnCheck = Utils.findRequiredViewAsType(source, R.id.user_check_phone_btn_check, "field 'mUserCheckPhoneBtnCheck'", Button.class);
    target.mUserCheckPhoneTvPrompt = Utils.findRequiredViewAsType(source, R.id.user_check_phone_tv_prompt, "field 'mUserCheckPhoneTvPrompt'", TextView.class);
    target.mUserCheckPhoneBtnLogin = Utils.findRequiredViewAsType(source, R.id.user_check_phone_btn_login, "field 'mUserCheckPhoneBtnLogin'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckPhoneActivity target = this.target;
    // Rejects a repeated unbind, because the first call left the target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields, so a later unbind call sees the cleared state.
    this.target = null;

    target.mTvBack = null;
    target.mTvTitle = null;
    target.mUserCheckPhoneTvPhone = null;
    target.mUserCheckPhoneEtCheck = null;
    target.mUserCheckPhoneBtnCheck = null;
    target.mUserCheckPhoneTvPrompt = null;
    target.mUserCheckPhoneBtnLogin = null;
  }
}
