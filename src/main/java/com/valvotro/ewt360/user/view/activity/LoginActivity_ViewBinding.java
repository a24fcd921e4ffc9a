/*
 * Binds the six view fields of LoginActivity to views found by id under a source view, and clears
 * them on unbind. Each lookup uses Utils.findRequiredViewAsType, which throws when the id is
 * missing or the view has another type. unbind nulls the stored target before the fields, so a
 * second call throws.
 */
package com.valvotro.ewt360.user.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.user.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind. Null marks the bindings as cleared.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.user_tv_login, "field 'tvLogin'", TextView.class);
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.user_tv_register, "field 'tvRegister'", TextView.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.user_iv_left_select, "field 'ivLeft'", ImageView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.user_iv_right_select, "field 'ivRight'", ImageView.class);
    target.ivQQLogin = Utils.findRequiredViewAsType(source, R.id.user_iv_qq_login, "field 'ivQQLogin'", ImageView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.user_iv_head, "field 'ivHead'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A repeated unbind fails here because the target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLogin = null;
    target.tvRegister = null;
    target.ivLeft = null;
    target.ivRight = null;
    target.ivQQLogin = null;
    target.ivHead = null;
  }
}
