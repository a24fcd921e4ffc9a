/*
 * Binds the activity's five view fields by id from a source view and clears them again on unbind.
 * The constructor looks up both grids and both text buttons in turn. unbind nulls the same fields
 * and drops its reference to the activity.
 */
package com.valvotro.ewt360.career.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.widget.CustomGridView;

public class AdmissionQueryConditionActivity_ViewBinding implements Unbinder {
  private AdmissionQueryConditionActivity target;

  @UiThread
  public AdmissionQueryConditionActivity_ViewBinding(AdmissionQueryConditionActivity target,
      View source) {
    this.target = target;

    // Required lookup: the description string names the field in the error raised when the view is
    // absent or has another type.
    target.localGridView = Utils.findRequiredViewAsType(source, R.id.condition_school_local_grid_view, "field 'localGridView'", CustomGridView.class);
    target.schoolTypeGridView = Utils.findRequiredViewAsType(source, R.id.condition_school_type_gridview, "field 'schoolTypeGridView'", CustomGridView.class);
    target.specialtyTypeGridView = Utils.findRequiredViewAsType(source, R.id.condition_specialty_type_gridview, "field 'specialtyTypeGridView'", CustomGridView.class);
    target.resetBtn = Utils.findRequiredViewAsType(source, R.id.condition_reset, "field 'resetBtn'", TextView.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.condition_submit, "field 'submitBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdmissionQueryConditionActivity target = this.target;
    // target is set to null below, so a second unbind call reaches this check and throws instead
    // of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to the bound views.
    target.localGridView = null;
    target.schoolTypeGridView = null;
    target.specialtyTypeGridView = null;
    target.resetBtn = null;
    target.submitBtn = null;
  }
}
