/*
 * Extends the parent binder. super binds the three parent fields and their click listeners first,
 * and then this class binds the subclass fields and installs new listeners on both buttons.
 * setOnClickListener replaces the parent's listeners, but both routes end in target.onClick, which
 * is the subclass override. unbind clears this class's fields and listeners and then delegates to
 * the parent.
 */
package com.valvotro.ewt360.user.view.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.user.R;

public class InputPswDialogFragment_ViewBinding extends CommonDialogFragment_ViewBinding {
  private InputPswDialogFragment target;

  private View rightBtnView;

  private View leftBtnView;

  @UiThread
  public InputPswDialogFragment_ViewBinding(final InputPswDialogFragment target, View source) {
    // The parent must bind first, because the listeners set below replace the ones it installed on
    // the same two buttons.
    super(target, source);
    this.target = target;

    View view;
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_psw, "field 'mEditText'", EditText.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.dialog_msg, "field 'mTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_right_btn, "field 'mButton' and method 'onClick'");
    target.mButton = Utils.castView(view, R.id.dialog_right_btn, "field 'mButton'", TextView.class);
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_left_btn, "method 'onClick'");
    leftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    InputPswDialogFragment target = this.target;
    // A second unbind throws before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEditText = null;
    target.mTextView = null;
    target.mButton = null;

    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;

    this.target = null;

    // The parent runs last and clears the message and button fields plus its own references to the
    // same two button views.
    super.unbind();
  }
}
