/*
 * Binds a CollegeLevelView's view fields to child views of a source view, and releases them again.
 * The constructor looks up each id and assigns the view to the target. unbind nulls the same
 * fields and forgets the target, so a binding can be released only once.
 */
package com.valvotro.ewt360.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.R;

public class CollegeLevelView_ViewBinding implements Unbinder {
  private CollegeLevelView target;

  @UiThread
  public CollegeLevelView_ViewBinding(CollegeLevelView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when source lacks the id or the view is not a TextView; the
    // quoted field name appears only in that error message.
    target.tv_no_limit = Utils.findRequiredViewAsType(source, R.id.tv_no_limit, "field 'tv_no_limit'", TextView.class);
    target.tv985 = Utils.findRequiredViewAsType(source, R.id.tv_985, "field 'tv985'", TextView.class);
    target.tv211 = Utils.findRequiredViewAsType(source, R.id.tv_211, "field 'tv211'", TextView.class);
    target.tv_benke = Utils.findRequiredViewAsType(source, R.id.tv_benke, "field 'tv_benke'", TextView.class);
    // The field ly_gaozhi takes the view whose id is tv_shifan_gaozhi.
    target.ly_gaozhi = Utils.findRequiredViewAsType(source, R.id.tv_shifan_gaozhi, "field 'ly_gaozhi'", TextView.class);
    target.tv_guga_gaozhi = Utils.findRequiredViewAsType(source, R.id.tv_gugan_gaozhi, "field 'tv_guga_gaozhi'", TextView.class);
    target.shuangyiliu = Utils.findRequiredViewAsType(source, R.id.shuangyiliu, "field 'shuangyiliu'", TextView.class);
    // The two divider lines are bound as plain View, so no type cast is checked.
    target.divide_line_two = Utils.findRequiredView(source, R.id.divide_line_two, "field 'divide_line_two'");
    target.divide_line = Utils.findRequiredView(source, R.id.divide_line, "field 'divide_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CollegeLevelView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind fails at the check above instead
    // of running again.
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
