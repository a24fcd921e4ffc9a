/*
 * Assigns TwoInputView's four annotated fields from the inflated layout and nulls them again on
 * unbind. Each lookup is required and typed, so a missing id or a wrong view class fails while
 * binding rather than later. unbind may run only once.
 */
package com.valvotro.ewt360.career.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class TwoInputView_ViewBinding implements Unbinder {
  private TwoInputView target;

  @UiThread
  public TwoInputView_ViewBinding(TwoInputView target, View source) {
    this.target = target;

    // findRequiredViewAsType checks both that the id exists and that the view casts to EditText,
    // reporting the field name in the error.
    target.fragment_query_start_et = Utils.findRequiredViewAsType(source, R.id.fragment_query_start_et, "field 'fragment_query_start_et'", EditText.class);
    target.fragment_query_end_et = Utils.findRequiredViewAsType(source, R.id.fragment_query_end_et, "field 'fragment_query_end_et'", EditText.class);
    target.determine_btn = Utils.findRequiredViewAsType(source, R.id.determine_btn, "field 'determine_btn'", Button.class);
    target.fragment_query_edittext_key_tv = Utils.findRequiredViewAsType(source, R.id.fragment_query_edittext_key_tv, "field 'fragment_query_edittext_key_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TwoInputView target = this.target;
    // A second unbind throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragment_query_start_et = null;
    target.fragment_query_end_et = null;
    target.determine_btn = null;
    target.fragment_query_edittext_key_tv = null;
  }
}
