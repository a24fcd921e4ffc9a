/*
 * Binds the five views of the price-reminder dialog into PriceReminderActivity's fields and clears
 * them on unbind.
 */
package com.valvotro.ewt360.eroom.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.eroom.R;

public class PriceReminderActivity_ViewBinding implements Unbinder {
  private PriceReminderActivity target;

  @UiThread
  public PriceReminderActivity_ViewBinding(PriceReminderActivity target, View source) {
    // Each lookup throws IllegalStateException naming the field if the id is missing or the view
    // has the wrong class, so layout mismatches fail at bind time.
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    target.dialog_content = Utils.findRequiredViewAsType(source, R.id.dialog_content, "field 'dialog_content'", LinearLayout.class);
    target.dialog_left_btn = Utils.findRequiredViewAsType(source, R.id.dialog_left_btn, "field 'dialog_left_btn'", TextView.class);
    target.dialog_right_btn = Utils.findRequiredViewAsType(source, R.id.dialog_right_btn, "field 'dialog_right_btn'", TextView.class);
    target.dialog_msg = Utils.findRequiredViewAsType(source, R.id.dialog_msg, "field 'dialog_msg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing the target first makes a repeated unbind throw. Nulling the fields then releases
    // the activity's hold on the views.
    PriceReminderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.dialog_content = null;
    target.dialog_left_btn = null;
    target.dialog_right_btn = null;
    target.dialog_msg = null;
  }
}
