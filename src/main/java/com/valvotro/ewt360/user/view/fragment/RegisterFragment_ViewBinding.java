/*
 * Binds the registration fragment's three input fields and two text buttons to views found by id
 * in the source view, and routes clicks on those buttons and on the protocol view to the
 * fragment's single onClick. The constructor does every lookup at once and throws if an id is
 * missing or has the wrong type. unbind nulls the fragment's view fields and detaches all three
 * listeners, so the fragment no longer holds views from its old layout.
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

public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  private View viewGetVerifyCode;

  private View viewNextStep;

  /**
   * The protocol view has no matching fragment field, so this reference is the only way unbind can
   * reach it to remove its listener.
   */
  private View viewRegisterProtocol;

  @UiThread
  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.edit_phone_number, "field 'mPhoneEditText'", EditText.class);
    target.mCodeEditText = Utils.findRequiredViewAsType(source, R.id.edit_verify, "field 'mCodeEditText'", EditText.class);
    target.mPswEditText = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'mPswEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_verify_code, "field 'mButton' and method 'onClick'");
    target.mButton = Utils.castView(view, R.id.get_verify_code, "field 'mButton'", TextView.class);
    viewGetVerifyCode = view;
    // The debouncing listener drops clicks that come in quick succession, and it passes the
    // clicked view on so the fragment's one onClick can tell the three sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_step, "field 'mNextBtn' and method 'onClick'");
    target.mNextBtn = Utils.castView(view, R.id.next_step, "field 'mNextBtn'", TextView.class);
    viewNextStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_protocol, "method 'onClick'");
    viewRegisterProtocol = view;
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
    RegisterFragment target = this.target;
    // A second unbind throws instead of doing nothing, because the first call has already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneEditText = null;
    target.mCodeEditText = null;
    target.mPswEditText = null;
    target.mButton = null;
    target.mNextBtn = null;

    viewGetVerifyCode.setOnClickListener(null);
    viewGetVerifyCode = null;
    viewNextStep.setOnClickListener(null);
    viewNextStep = null;
    viewRegisterProtocol.setOnClickListener(null);
    viewRegisterProtocol = null;
  }
}
