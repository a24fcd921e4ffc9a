/*
 * Gives a MajorFragment.LeftListHolder its jobNameTV, which must be a TextView, and its lineView,
 * which may be any view, both looked up by id in the left row; unbind nulls both. Because unbind
 * clears target before the fields, a repeated call throws IllegalStateException instead of
 * touching the holder again.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class MajorFragment$LeftListHolder_ViewBinding implements Unbinder {
  private MajorFragment.LeftListHolder target;

  @UiThread
  public MajorFragment$LeftListHolder_ViewBinding(MajorFragment.LeftListHolder target,
      View source) {
    this.target = target;

    target.jobNameTV = Utils.findRequiredViewAsType(source, R.id.item_job_left_tv, "field 'jobNameTV'", TextView.class);
    // Untyped lookup, so only the presence of the id is checked.
    target.lineView = Utils.findRequiredView(source, R.id.item_job_left_line, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MajorFragment.LeftListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jobNameTV = null;
    target.lineView = null;
  }
}
