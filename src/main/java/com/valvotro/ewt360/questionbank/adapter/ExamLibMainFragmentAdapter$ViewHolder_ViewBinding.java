/*
 * Attaches the subject name text and the background image of an exam-library grid item to
 * ExamLibMainFragmentAdapter.ViewHolder and detaches them on unbind. A second unbind throws,
 * because the first one clears target.
 */
package com.valvotro.ewt360.questionbank.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.questionbank.R;

public class ExamLibMainFragmentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExamLibMainFragmentAdapter.ViewHolder target;

  @UiThread
  public ExamLibMainFragmentAdapter$ViewHolder_ViewBinding(ExamLibMainFragmentAdapter.ViewHolder target, View source) {
    this.target = target;

    // Both ids must be present in the item layout with these view types, or the lookup throws and
    // names the field.
    target.subjectName = Utils.findRequiredViewAsType(source, R.id.subject_name, "field 'subjectName'", TextView.class);
    target.subjectBg = Utils.findRequiredViewAsType(source, R.id.subject_bg, "field 'subjectBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamLibMainFragmentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subjectName = null;
    target.subjectBg = null;
  }
}
