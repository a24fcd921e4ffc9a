/*
 * Wires the views of an answer-record row into AnswerRecordAdapter.ViewHolder and later detaches
 * them. The constructor looks up seven views by id in the row and casts each to its field's type.
 * unbind clears the same fields and may run only once per binding, because the first call nulls
 * target and a second call then throws.
 */
package com.valvotro.ewt360.questionbank.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.DrawTextView;
import com.valvotro.ewt360.questionbank.R;
import com.valvotro.ewt360.questionbank.widget.CircleProgressView;

public class AnswerRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AnswerRecordAdapter.ViewHolder target;

  @UiThread
  public AnswerRecordAdapter$ViewHolder_ViewBinding(AnswerRecordAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another type, so
    // the row layout must hold all seven ids with these types.
    target.subjectType = Utils.findRequiredViewAsType(source, R.id.subject_type, "field 'subjectType'", TextView.class);
    target.knowledgeName = Utils.findRequiredViewAsType(source, R.id.knowledge_name, "field 'knowledgeName'", TextView.class);
    target.questionCount = Utils.findRequiredViewAsType(source, R.id.question_count, "field 'questionCount'", TextView.class);
    target.level = Utils.findRequiredViewAsType(source, R.id.level, "field 'level'", DrawTextView.class);
    target.castTime = Utils.findRequiredViewAsType(source, R.id.cast_time, "field 'castTime'", DrawTextView.class);
    target.doneTime = Utils.findRequiredViewAsType(source, R.id.done_time, "field 'doneTime'", TextView.class);
    target.circleProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'circleProgress'", CircleProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerRecordAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call fail the check above.
    this.target = null;

    target.subjectType = null;
    target.knowledgeName = null;
    target.questionCount = null;
    target.level = null;
    target.castTime = null;
    target.doneTime = null;
    target.circleProgress = null;
  }
}
