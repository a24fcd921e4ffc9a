/*
 * Binds the two title-bar views of PersonalGradeNoPermissionActivity from a source view and clears
 * them again on unbind. The constructor runs on the UI thread once the layout exists. Unbind may
 * run only once, because a second call throws.
 */
package com.valvotro.ewt360.personalcenter.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.personalcenter.R;

public class PersonalGradeNoPermissionActivity_ViewBinding implements Unbinder {
  private PersonalGradeNoPermissionActivity target;

  @UiThread
  public PersonalGradeNoPermissionActivity_ViewBinding(PersonalGradeNoPermissionActivity target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so the layout must contain both titlebar and title.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", RelativeLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    PersonalGradeNoPermissionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mTitle = null;
  }
}
