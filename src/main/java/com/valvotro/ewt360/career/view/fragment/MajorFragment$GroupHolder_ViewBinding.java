/*
 * Fills a MajorFragment.GroupHolder's groupName and icon by id from the group row view, requiring
 * a TextView and an ImageView, and unbind nulls both fields. The target reference is cleared at
 * the start of unbind, so calling it again throws IllegalStateException.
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

public class MajorFragment$GroupHolder_ViewBinding implements Unbinder {
  private MajorFragment.GroupHolder target;

  @UiThread
  public MajorFragment$GroupHolder_ViewBinding(MajorFragment.GroupHolder target, View source) {
    this.target = target;

    // Uses the same id as the child row's label, bound here from the group header layout.
    target.groupName = Utils.findRequiredViewAsType(source, R.id.item_job_right_tv, "field 'groupName'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.item_job_right_img, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MajorFragment.GroupHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupName = null;
    target.icon = null;
  }
}
