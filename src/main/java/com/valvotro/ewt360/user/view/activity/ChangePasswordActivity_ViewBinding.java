/*
 * Connects the eight view fields of ChangePasswordActivity to the views under a source view, then
 * clears them on unbind. The constructor stores the target and fills each field with
 * Utils.findRequiredViewAsType, which throws when the id is absent or the view has another type.
 * The stored target is the only shared state. unbind reads it, nulls it first, and then nulls
 * every bound field, so a second unbind call throws.
 */
package com.valvotro.ewt360.user.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ClearEditText;
import com.valvotro.ewt360.user.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind. Null afterwards marks the bindings as
   * cleared.
   */
  private ChangePasswordActivity target;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the exception message if this view is missing.
    target.mTvBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mTvBack'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    target.mTvInputPrompt = Utils.findRequiredViewAsType(source, R.id.user_change_password_tv_input, "field 'mTvInputPrompt'", TextView.class);
    target.mTvInputPromptAgain = Utils.findRequiredViewAsType(source, R.id.user_change_password_tv_input_again, "field 'mTvInputPromptAgain'", TextView.class);
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.user_change_password_et_input, "field 'mEtInput'", ClearEditText.class);
    target.mEtInputAgain = Utils.findRequiredViewAsType(source, R.id.user_change_password_et_check, "field 'mEtInputAgain'", ClearEditText.class);
    target.mBtnLogin = Utils.findRequiredViewAsType(source, R.id.user_change_password_btn_login, "field 'mBtnLogin'", Button.class);
    target.tvChangeMobile = Utils.findRequiredViewAsType(source, R.id.user_tv_change_mobile, "field 'tvChangeMobile'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // Guards against a second unbind. The first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind call fails fast.
    this.target = null;

    target.mTvBack = null;
    target.mTvTitle = null;
    target.mTvInputPrompt = null;
    target.mTvInputPromptAgain = null;
    target.mEtInput = null;
    target.mEtInputAgain = null;
    target.mBtnLogin = null;
    target.tvChangeMobile = null;
  }
}
