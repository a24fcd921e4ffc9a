/*
 * Assigns the fragment's one TextView from the source view, throwing if it is missing or not a
 * TextView; unbind nulls it and throws if called twice.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class ChangeProfessionFragment_ViewBinding implements Unbinder {
  private ChangeProfessionFragment target;

  @UiThread
  public ChangeProfessionFragment_ViewBinding(ChangeProfessionFragment target, View source) {
    this.target = target;

    target.mTvChangeProfession = Utils.findRequiredViewAsType(source, R.id.tv_change_profession, "field 'mTvChangeProfession'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeProfessionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call hits the guard above.
    this.target = null;

    target.mTvChangeProfession = null;
  }
}
