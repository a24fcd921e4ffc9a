/*
 * Wires a ChildHolder's itemName to the TextView with id item_job_right_tv in the given row view
 * and clears it again on unbind; the constructor throws if that view is missing.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class JobLibFragment$ChildHolder_ViewBinding implements Unbinder {
  private JobLibFragment.ChildHolder target;

  @UiThread
  public JobLibFragment$ChildHolder_ViewBinding(JobLibFragment.ChildHolder target, View source) {
    this.target = target;

    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_job_right_tv, "field 'itemName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JobLibFragment.ChildHolder target = this.target;
    // A null target means unbind already ran, so a second call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemName = null;
  }
}
