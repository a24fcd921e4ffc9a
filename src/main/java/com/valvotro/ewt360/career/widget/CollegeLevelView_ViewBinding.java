/*
 * Binds the seven level TextViews and two divider views of a CollegeLevelView from source into the
 * target's fields, and unbind sets them all back to null.
 */
package com.valvotro.ewt360.career.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class CollegeLevelView_ViewBinding implements Unbinder {
  private CollegeLevelView target;

  @UiThread
  public CollegeLevelView_ViewBinding(CollegeLevelView target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source or the view has the wrong type; the
    // quoted field name appears in that error.
    target.tv_no_limit = Utils.findRequiredViewAsType(source, R.id.tv_no_limit, "field 'tv_no_limit'", TextView.class);
    target.tv985 = Utils.findRequiredViewAsType(source, R.id.tv_985, "field 'tv985'", TextView.class);
    target.tv211 = Utils.findRequiredViewAsType(source, R.id.tv_211, "field 'tv211'", TextView.class);
    target.tv_benke = Utils.findRequiredViewAsType(source, R.id.tv_benke, "field 'tv_benke'", TextView.class);
    // Field and id names differ here: id tv_shifan_gaozhi goes into field ly_gaozhi, and
    // tv_gugan_gaozhi into tv_guga_gaozhi.
    target.ly_gaozhi = Utils.findRequiredViewAsType(source, R.id.tv_shifan_gaozhi, "field 'ly_gaozhi'", TextView.class);
    target.tv_guga_gaozhi = Utils.findRequiredViewAsType(source, R.id.tv_gugan_gaozhi, "field 'tv_guga_gaozhi'", TextView.class);
    target.shuangyiliu = Utils.findRequiredViewAsType(source, R.id.shuangyiliu, "field 'shuangyiliu'", TextView.class);
    target.divide_line_two = Utils.findRequiredView(source, R.id.divide_line_two, "field 'divide_line_two'");
    target.divide_line = Utils.findRequiredView(source, R.id.divide_line, "field 'divide_line'");
  }

  @CallSuper
  @Override
  public void unbind() {
    CollegeLevelView target = this.target;
    // Clearing this.target first makes any further unbind call throw instead of touching the view
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_no_limit = null;
    target.tv985 = null;
    target.tv211 = null;
    target.tv_benke = null;
    target.ly_gaozhi = null;
    target.tv_guga_gaozhi = null;
    target.shuangyiliu = null;
    target.divide_line_two = null;
    target.divide_line = null;
  }
}
