/*
 * Sets a MajorFragment.ChildHolder's itemName to the required TextView item_job_right_tv found in
 * the row view, and unbind sets it back to null. unbind clears target first, so a second call
 * throws IllegalStateException.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class MajorFragment$ChildHolder_ViewBinding implements Unbinder {
  private MajorFragment.ChildHolder target;

  @UiThread
  public MajorFragment$ChildHolder_ViewBinding(MajorFragment.ChildHolder target, View source) {
    this.target = target;

    // Throws if the row lacks this id or the view there is not a TextView.
    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_job_right_tv, "field 'itemName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MajorFragment.ChildHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemName = null;
  }
}
