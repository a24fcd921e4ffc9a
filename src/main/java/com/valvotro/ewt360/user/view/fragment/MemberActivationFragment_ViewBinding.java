/*
 * Wires MemberActivationFragment to its layout the way ButterKnife does. The constructor fills the
 * card, province, hint and button fields by id. It puts debouncing click listeners on the
 * next-step and province-select views, both of which forward to target.onClick. unbind nulls those
 * fields, removes both listeners and throws if called again.
 */
package com.valvotro.ewt360.user.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.user.R;

public class MemberActivationFragment_ViewBinding implements Unbinder {
  private MemberActivationFragment target;

  /**
   * The two click-handling views are kept only so unbind can remove their listeners.
   */
  private View view2131624163;

  private View view2131624404;

  @UiThread
  public MemberActivationFragment_ViewBinding(final MemberActivationFragment target,
      View source) {
    this.target = target;

    View view;
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_card, "field 'mEditText'", EditText.class);
    target.mTextViewProvince = Utils.findRequiredViewAsType(source, R.id.province, "field 'mTextViewProvince'", TextView.class);
    target.mTextViewPlsSelect = Utils.findRequiredViewAsType(source, R.id.pls_select, "field 'mTextViewPlsSelect'", TextView.class);
    // The next-step view serves both as the mButton field and as a click source. The province
    // selector is only a click source.
    view = Utils.findRequiredView(source, R.id.next_step, "field 'mButton' and method 'onClick'");
    target.mButton = Utils.castView(view, R.id.next_step, "field 'mButton'", Button.class);
    view2131624163 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_province, "method 'onClick'");
    view2131624404 = view;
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
    MemberActivationFragment target = this.target;
    // target is cleared on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mTextViewProvince = null;
    target.mTextViewPlsSelect = null;
    target.mButton = null;

    view2131624163.setOnClickListener(null);
    view2131624163 = null;
    view2131624404.setOnClickListener(null);
    view2131624404 = null;
  }
}
