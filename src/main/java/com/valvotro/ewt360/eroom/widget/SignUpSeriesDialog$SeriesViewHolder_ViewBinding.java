/*
 * Fills the series dialog's view holder. The constructor looks up seven TextViews by id in the
 * source view and assigns them to the holder's fields. unbind drops the holder and nulls those
 * fields again. It is meant for the UI thread, and unbind may run only once.
 */
package com.valvotro.ewt360.eroom.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.eroom.R;

public class SignUpSeriesDialog$SeriesViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it is null once unbind has run, which is how a second unbind is detected.
   */
  private SignUpSeriesDialog.SeriesViewHolder target;

  @UiThread
  public SignUpSeriesDialog$SeriesViewHolder_ViewBinding(SignUpSeriesDialog.SeriesViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field when the id is missing from source
    // or the view is not a TextView, so the layout must contain all seven views.
    target.dialogSignupSeriesName = Utils.findRequiredViewAsType(source, R.id.dialog_signup_series_name, "field 'dialogSignupSeriesName'", TextView.class);
    target.dialogSignupSeriesTime = Utils.findRequiredViewAsType(source, R.id.dialog_signup_series_time, "field 'dialogSignupSeriesTime'", TextView.class);
    target.dialogSignupSeriesTotalcount = Utils.findRequiredViewAsType(source, R.id.dialog_signup_series_totalcount, "field 'dialogSignupSeriesTotalcount'", TextView.class);
    target.dialogSignupSeriesCurrentPrice = Utils.findRequiredViewAsType(source, R.id.dialog_signup_series_currentprice, "field 'dialogSignupSeriesCurrentPrice'", TextView.class);
    target.dialogSignupSeriesOriginPrice = Utils.findRequiredViewAsType(source, R.id.dialog_signup_series_originprice, "field 'dialogSignupSeriesOriginPrice'", TextView.class);
    target.dialogSignupSeriesContinue = Utils.findRequiredViewAsType(source, R.id.dialog_signup_series_continue, "field 'dialogSignupSeriesContinue'", TextView.class);
    target.dialogSignupSeriesExamine = Utils.findRequiredViewAsType(source, R.id.dialog_signup_series_examine, "field 'dialogSignupSeriesExamine'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is cleared before the views are released, so a repeated unbind throws
    // IllegalStateException rather than nulling again.
    SignUpSeriesDialog.SeriesViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogSignupSeriesName = null;
    target.dialogSignupSeriesTime = null;
    target.dialogSignupSeriesTotalcount = null;
    target.dialogSignupSeriesCurrentPrice = null;
    target.dialogSignupSeriesOriginPrice = null;
    target.dialogSignupSeriesContinue = null;
    target.dialogSignupSeriesExamine = null;
  }
}
