/*
 * Binds the activity's title bar field to the required titlebar view, and clears it on unbind.
 */
package com.valvotro.ewt360.personalcenter.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.personalcenter.R;

public class PersonalGradeActivity_ViewBinding implements Unbinder {
  private PersonalGradeActivity target;

  @UiThread
  public PersonalGradeActivity_ViewBinding(PersonalGradeActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalGradeActivity target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
  }
}
