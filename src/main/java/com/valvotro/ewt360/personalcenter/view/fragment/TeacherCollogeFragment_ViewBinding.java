/*
 * Looks up the fragment's grid and progress layout by id when built and assigns them to its
 * fields. unbind nulls both fields again.
 */
package com.valvotro.ewt360.personalcenter.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.personalcenter.R;

public class TeacherCollogeFragment_ViewBinding implements Unbinder {
  private TeacherCollogeFragment target;

  @UiThread
  public TeacherCollogeFragment_ViewBinding(TeacherCollogeFragment target, View source) {
    this.target = target;

    // A missing id or wrong view type throws here, naming the field in the message.
    target.girdview = Utils.findRequiredViewAsType(source, R.id.girdview, "field 'girdview'", GridView.class);
    target.progress_layout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progress_layout'", ProgressLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    TeacherCollogeFragment target = this.target;
    // A second unbind call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.girdview = null;
    target.progress_layout = null;
  }
}
