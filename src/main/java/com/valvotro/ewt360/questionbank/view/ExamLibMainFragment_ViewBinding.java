/*
 * Binds the fragment's subject grid to the inflated view and clears it on unbind, which may be
 * called only once.
 */
package com.valvotro.ewt360.questionbank.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.questionbank.R;

public class ExamLibMainFragment_ViewBinding implements Unbinder {
  private ExamLibMainFragment target;

  @UiThread
  public ExamLibMainFragment_ViewBinding(ExamLibMainFragment target, View source) {
    this.target = target;

    // Throws, naming the field, if the layout lacks the grid or the view is not a GridView.
    target.subjects = Utils.findRequiredViewAsType(source, R.id.subjects, "field 'subjects'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamLibMainFragment target = this.target;
    // A second unbind is rejected, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subjects = null;
  }
}
