/*
 * Binds a LeftListHolder to a left-list row. jobNameTV must be a TextView with id
 * item_job_left_tv, while lineView is kept as a plain View because only its selected state is
 * used. unbind drops both references and the target, and calling it twice throws because target is
 * already null.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class JobLibFragment$LeftListHolder_ViewBinding implements Unbinder {
  private JobLibFragment.LeftListHolder target;

  @UiThread
  public JobLibFragment$LeftListHolder_ViewBinding(JobLibFragment.LeftListHolder target,
      View source) {
    this.target = target;

    target.jobNameTV = Utils.findRequiredViewAsType(source, R.id.item_job_left_tv, "field 'jobNameTV'", TextView.class);
    target.lineView = Utils.findRequiredView(source, R.id.item_job_left_line, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    JobLibFragment.LeftListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jobNameTV = null;
    target.lineView = null;
  }
}
