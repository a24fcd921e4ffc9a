/*
 * Binds the title TextView from the inflated layout into CareerCourseActivity.mTitleTv and clears
 * it again on unbind.
 */
package com.valvotro.ewt360.career.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class CareerCourseActivity_ViewBinding implements Unbinder {
  private CareerCourseActivity target;

  @UiThread
  public CareerCourseActivity_ViewBinding(CareerCourseActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the layout has no R.id.title or that view is not a
    // TextView, so such a layout change fails here at bind time.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CareerCourseActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
  }
}
