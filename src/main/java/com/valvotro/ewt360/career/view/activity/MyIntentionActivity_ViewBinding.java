/*
 * Binds the title bar view of MyIntentionActivity and releases it again. The constructor looks up
 * R.id.titlebar in source and stores it in the activity's field; unbind nulls that field.
 */
package com.valvotro.ewt360.career.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class MyIntentionActivity_ViewBinding implements Unbinder {
  private MyIntentionActivity target;

  @UiThread
  public MyIntentionActivity_ViewBinding(MyIntentionActivity target, View source) {
    this.target = target;

    // Throws if no view with this id exists in source or if it is not a RelativeLayout; the
    // description string names the field in that error.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyIntentionActivity target = this.target;
    // Because target is cleared below, a second unbind throws here, so callers must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
  }
}
