/*
 * Connects the activity's three view fields to views found by id in the given source view, and
 * clears them again on unbind. Butter Knife's findRequiredViewAsType throws if a view is missing
 * or has the wrong type, and names the field in its message.
 */
package com.valvotro.ewt360.career.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.widget.CareerSwitchView;

public class ConformedPortfolioSubjectsActivity_ViewBinding implements Unbinder {
  private ConformedPortfolioSubjectsActivity mTarget;

  @UiThread
  public ConformedPortfolioSubjectsActivity_ViewBinding(ConformedPortfolioSubjectsActivity target,
      View source) {
    this.mTarget = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", RelativeLayout.class);
    target.mCareerSwitchView = Utils.findRequiredViewAsType(source, R.id.switch_view, "field 'mCareerSwitchView'", CareerSwitchView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConformedPortfolioSubjectsActivity target = this.mTarget;
    // A second unbind throws, because the first call sets mTarget to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.mTarget = null;

    target.mTitleBar = null;
    target.mCareerSwitchView = null;
    target.mTitleTv = null;
  }
}
