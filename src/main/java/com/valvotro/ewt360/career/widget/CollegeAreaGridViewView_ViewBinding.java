/*
 * Connects a CollegeAreaGridViewView to its layout by finding the province grid and both divider
 * views in source and assigning them to the target's fields; unbind clears those fields and throws
 * if called a second time.
 */
package com.valvotro.ewt360.career.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class CollegeAreaGridViewView_ViewBinding implements Unbinder {
  private CollegeAreaGridViewView target;

  @UiThread
  public CollegeAreaGridViewView_ViewBinding(CollegeAreaGridViewView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is not a CustomGridView.
    target.mCollegeProvinceGridView = Utils.findRequiredViewAsType(source, R.id.grid_select_college_province, "field 'mCollegeProvinceGridView'", CustomGridView.class);
    target.divide_line_two = Utils.findRequiredView(source, R.id.divide_line_two, "field 'divide_line_two'");
    target.divide_line = Utils.findRequiredView(source, R.id.divide_line, "field 'divide_line'");
  }

  @CallSuper
  @Override
  public void unbind() {
    CollegeAreaGridViewView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCollegeProvinceGridView = null;
    target.divide_line_two = null;
    target.divide_line = null;
  }
}
