/*
 * Connects a GroupHolder to its group-header row. groupName and icon are looked up by id in the
 * source view and cast to TextView and ImageView, and a missing view fails with an exception
 * naming the field. unbind nulls both fields and the target, so it can run only once.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class JobLibFragment$GroupHolder_ViewBinding implements Unbinder {
  private JobLibFragment.GroupHolder target;

  @UiThread
  public JobLibFragment$GroupHolder_ViewBinding(JobLibFragment.GroupHolder target, View source) {
    this.target = target;

    target.groupName = Utils.findRequiredViewAsType(source, R.id.item_job_right_tv, "field 'groupName'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.item_job_right_img, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JobLibFragment.GroupHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupName = null;
    target.icon = null;
  }
}
