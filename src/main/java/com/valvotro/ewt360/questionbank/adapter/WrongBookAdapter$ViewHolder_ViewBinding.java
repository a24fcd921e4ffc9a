/*
 * Connects a WrongBookAdapter.ViewHolder to one row's views. The subject icon, subject name and
 * count views are looked up by id in the source view, and unbind nulls those three fields. The row
 * click is handled by the holder itself, so nothing is detached here.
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

public class WrongBookAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WrongBookAdapter.ViewHolder target;

  @UiThread
  public WrongBookAdapter$ViewHolder_ViewBinding(WrongBookAdapter.ViewHolder target, View source) {
    this.target = target;

    target.subjectIcon = Utils.findRequiredViewAsType(source, R.id.subject_icon, "field 'subjectIcon'", ImageView.class);
    target.subjectName = Utils.findRequiredViewAsType(source, R.id.subject_name, "field 'subjectName'", TextView.class);
    // Each lookup throws if the id is missing or has another view type.
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WrongBookAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind throw.
    this.target = null;

    target.subjectIcon = null;
    target.subjectName = null;
    target.count = null;
  }
}
