/*
 * Wires LoginFragment to its layout the way ButterKnife does. The constructor fills the three view
 * fields by id and puts debouncing click listeners on the login and forgot-password views, both of
 * which call target.onClick. unbind clears those fields and listeners, and it can run only once.
 */
package com.valvotro.ewt360.user.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.user.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View view2131624765;

  private View view2131624766;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.mAccountEditText = Utils.findRequiredViewAsType(source, R.id.edit_account_name, "field 'mAccountEditText'", EditText.class);
    target.mPswEditText = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'mPswEditText'", EditText.class);
    // Finding the login view once serves both the mButton field and its click listener.
    view = Utils.findRequiredView(source, R.id.login, "field 'mButton' and method 'onClick'");
    target.mButton = Utils.castView(view, R.id.login, "field 'mButton'", TextView.class);
    view2131624765 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_password, "method 'onClick'");
    view2131624766 = view;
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
    LoginFragment target = this.target;
    // Calling unbind a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAccountEditText = null;
    target.mPswEditText = null;
    target.mButton = null;

    view2131624765.setOnClickListener(null);
    view2131624765 = null;
    view2131624766.setOnClickListener(null);
    view2131624766 = null;
  }
}
