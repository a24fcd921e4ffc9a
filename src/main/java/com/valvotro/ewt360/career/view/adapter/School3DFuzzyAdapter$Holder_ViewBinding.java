/*
 * Finds the required name TextView in a School3DFuzzyAdapter.Holder's row and stores it in the
 * holder's field. unbind nulls that field and the stored holder, and throws if it is called a
 * second time.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class School3DFuzzyAdapter$Holder_ViewBinding implements Unbinder {
  private School3DFuzzyAdapter.Holder target;

  @UiThread
  public School3DFuzzyAdapter$Holder_ViewBinding(School3DFuzzyAdapter.Holder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    School3DFuzzyAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target here is what makes a repeated unbind fail the check above.
    this.target = null;

    target.name = null;
  }
}
