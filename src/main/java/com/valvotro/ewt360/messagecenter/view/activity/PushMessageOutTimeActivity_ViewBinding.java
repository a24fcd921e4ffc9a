/*
 * Binds the expired-message activity's single title view by id inside a root view, and clears it
 * on unbind. Butter Knife's findRequiredViewAsType throws if the title view is missing or is not a
 * TextView.
 */
package com.valvotro.ewt360.messagecenter.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.msgcenter.R;

public class PushMessageOutTimeActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run.
   */
  private PushMessageOutTimeActivity target;

  @UiThread
  public PushMessageOutTimeActivity_ViewBinding(PushMessageOutTimeActivity target, View source) {
    this.target = target;

    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PushMessageOutTimeActivity target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
  }
}
