/*
 * Binds the message and both button views to CommonDialogFragment and sends clicks on either
 * button to target.onClick. It keeps the two button views in fields so that unbind can detach
 * their listeners before it drops the target.
 */
package com.valvotro.ewt360.user.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.user.R;

public class CommonDialogFragment_ViewBinding implements Unbinder {
  private CommonDialogFragment target;

  private View leftBtnView;

  private View rightBtnView;

  @UiThread
  public CommonDialogFragment_ViewBinding(final CommonDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mMsgText = Utils.findRequiredViewAsType(source, R.id.dialog_msg, "field 'mMsgText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_left_btn, "field 'mLeftText' and method 'onClick'");
    target.mLeftText = Utils.castView(view, R.id.dialog_left_btn, "field 'mLeftText'", TextView.class);
    leftBtnView = view;
    // The debouncing listener ignores a click that arrives too soon after the previous one, which
    // stops double taps from firing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onClick is called virtually, so a subclass override such as InputPswDialogFragment's
        // runs instead of the base handler.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_right_btn, "field 'mRightText' and method 'onClick'");
    target.mRightText = Utils.castView(view, R.id.dialog_right_btn, "field 'mRightText'", TextView.class);
    rightBtnView = view;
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
    CommonDialogFragment target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMsgText = null;
    target.mLeftText = null;
    target.mRightText = null;

    // Removing the listeners drops the anonymous classes' hold on the fragment.
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;

    this.target = null;
  }
}
