/*
 * Binds the title view of a ConformedPortfolioSubjectResultActivity into its mTitleTv field and
 * clears it again in unbind. No click listener is installed, so unbind only nulls the field.
 */
package com.valvotro.ewt360.career.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class ConformedPortfolioSubjectResultActivity_ViewBinding implements Unbinder {
  private ConformedPortfolioSubjectResultActivity target;

  @UiThread
  public ConformedPortfolioSubjectResultActivity_ViewBinding(
      ConformedPortfolioSubjectResultActivity target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConformedPortfolioSubjectResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw at the check above.
    this.target = null;

    target.mTitleTv = null;
  }
}
