/*
 * Wires the row views of AdmissionQueryResultActivity.Holder. The constructor looks up nine views
 * in the row's source view by ID and stores them in the holder's fields. unbind later sets the
 * same fields to null. The binder keeps its own reference to the holder and drops it first, so a
 * second unbind fails instead of passing silently.
 */
package com.valvotro.ewt360.career.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class AdmissionQueryResultActivity$Holder_ViewBinding implements Unbinder {
  private AdmissionQueryResultActivity.Holder target;

  @UiThread
  public AdmissionQueryResultActivity$Holder_ViewBinding(AdmissionQueryResultActivity.Holder target,
      View source) {
    this.target = target;

    // Butter Knife's findRequiredView throws when the ID is absent from the row, and the quoted
    // field name goes into that error message; the typed variants below also cast the view to the
    // given class.
    target.root = Utils.findRequiredView(source, R.id.admission_query_result_root, "field 'root'");
    target.schoolIconIV = Utils.findRequiredViewAsType(source, R.id.admission_query_result_icon, "field 'schoolIconIV'", ImageView.class);
    target.schoolNameTV = Utils.findRequiredViewAsType(source, R.id.admission_query_result_name, "field 'schoolNameTV'", TextView.class);
    target.piciTV = Utils.findRequiredViewAsType(source, R.id.admission_query_result_batch, "field 'piciTV'", TextView.class);
    target.chaofentv = Utils.findRequiredViewAsType(source, R.id.chaofen_num_tv, "field 'chaofentv'", TextView.class);
    target.chaofentvtitle = Utils.findRequiredViewAsType(source, R.id.chaofen_tv, "field 'chaofentvtitle'", TextView.class);
    target.specialtyCountTV = Utils.findRequiredViewAsType(source, R.id.admission_query_result_specialty_count, "field 'specialtyCountTV'", TextView.class);
    target.submitLineTV = Utils.findRequiredViewAsType(source, R.id.admission_query_result_submit_line, "field 'submitLineTV'", TextView.class);
    target.submitRankTV = Utils.findRequiredViewAsType(source, R.id.admission_query_result_submit_rank, "field 'submitRankTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdmissionQueryResultActivity.Holder target = this.target;
    // Guards against unbinding twice; the reference is cleared before the fields, so the check
    // holds on any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.schoolIconIV = null;
    target.schoolNameTV = null;
    target.piciTV = null;
    target.chaofentv = null;
    target.chaofentvtitle = null;
    target.specialtyCountTV = null;
    target.submitLineTV = null;
    target.submitRankTV = null;
  }
}
