/*
 * Attaches the numbered text cell of an exam-report grid item to
 * ExamReportGridViewAdapter.ViewHolder and clears it on unbind, which may run only once.
 */
package com.valvotro.ewt360.questionbank.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.questionbank.R;

public class ExamReportGridViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExamReportGridViewAdapter.ViewHolder target;

  @UiThread
  public ExamReportGridViewAdapter$ViewHolder_ViewBinding(ExamReportGridViewAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws, naming the field, if the layout has no TextView with this id.
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamReportGridViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
