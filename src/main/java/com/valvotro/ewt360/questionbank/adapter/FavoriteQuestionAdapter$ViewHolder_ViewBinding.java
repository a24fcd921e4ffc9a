/*
 * Attaches the subject icon, subject name and count views of a favourite-question row to
 * FavoriteQuestionAdapter.ViewHolder and clears them on unbind. The constructor looks up each view
 * by id and type. unbind empties the three fields and throws if run a second time, because the
 * first call clears target.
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

public class FavoriteQuestionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FavoriteQuestionAdapter.ViewHolder target;

  @UiThread
  public FavoriteQuestionAdapter$ViewHolder_ViewBinding(FavoriteQuestionAdapter.ViewHolder target, View source) {
    this.target = target;

    // All three ids must exist with the listed view types, or construction throws and names the
    // missing field.
    target.subjectIcon = Utils.findRequiredViewAsType(source, R.id.subject_icon, "field 'subjectIcon'", ImageView.class);
    target.subjectName = Utils.findRequiredViewAsType(source, R.id.subject_name, "field 'subjectName'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteQuestionAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subjectIcon = null;
    target.subjectName = null;
    target.count = null;
  }
}
