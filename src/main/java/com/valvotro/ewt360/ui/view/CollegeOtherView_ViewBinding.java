/*
 * Binds CollegeOtherView's thirteen view fields to children of the source view, and releases them
 * again. ButterKnife.bind in CollegeOtherView.init creates this binding, so the fields are filled
 * before init registers its click listeners. unbind nulls every field and drops the target, so it
 * can run only once.
 */
package com.valvotro.ewt360.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.R;

public class CollegeOtherView_ViewBinding implements Unbinder {
  private CollegeOtherView target;

  @UiThread
  public CollegeOtherView_ViewBinding(CollegeOtherView target, View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or the view has the wrong type, and the error
    // message names the quoted field.
    target.tv_college_gongban = Utils.findRequiredViewAsType(source, R.id.tv_college_gongban, "field 'tv_college_gongban'", TextView.class);
    target.tv_college_mingban = Utils.findRequiredViewAsType(source, R.id.tv_college_mingban, "field 'tv_college_mingban'", TextView.class);
    target.tv_college_985 = Utils.findRequiredViewAsType(source, R.id.tv_college_985, "field 'tv_college_985'", TextView.class);
    target.tv_college_211 = Utils.findRequiredViewAsType(source, R.id.tv_college_211, "field 'tv_college_211'", TextView.class);
    target.tv_benke_shenzhongdian = Utils.findRequiredViewAsType(source, R.id.tv_benke_shenzhongdian, "field 'tv_benke_shenzhongdian'", TextView.class);
    // The field tv_shuangyiliu is taken from the id tv_college_shuangyiliu, not from an id of its
    // own name.
    target.tv_shuangyiliu = Utils.findRequiredViewAsType(source, R.id.tv_college_shuangyiliu, "field 'tv_shuangyiliu'", TextView.class);
    target.tv_gaozhi_guojiashifan = Utils.findRequiredViewAsType(source, R.id.tv_gaozhi_guojiashifan, "field 'tv_gaozhi_guojiashifan'", TextView.class);
    target.tv_gaozhi_guojiagugan = Utils.findRequiredViewAsType(source, R.id.tv_gaozhi_guojiagugan, "field 'tv_gaozhi_guojiagugan'", TextView.class);
    target.tv_benke_gaozhi_zhuanke = Utils.findRequiredViewAsType(source, R.id.tv_benke_gaozhi_zhuanke, "field 'tv_benke_gaozhi_zhuanke'", TextView.class);
    target.tv_reset = Utils.findRequiredViewAsType(source, R.id.tv_reset, "field 'tv_reset'", TextView.class);
    target.tv_make_sure = Utils.findRequiredViewAsType(source, R.id.tv_make_sure, "field 'tv_make_sure'", TextView.class);
    // The two included layouts are bound as plain View, without a type check.
    target.in_college_collegets_gaozhi = Utils.findRequiredView(source, R.id.in_college_collegets_gaozhi, "field 'in_college_collegets_gaozhi'");
    target.in_college_collegets_benke = Utils.findRequiredView(source, R.id.in_college_collegets_benke, "field 'in_college_collegets_benke'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CollegeOtherView target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only fields are cleared; this class set no listeners, so the ones registered in
    // CollegeOtherView.init stay on the views.
    target.tv_college_gongban = null;
    target.tv_college_mingban = null;
    target.tv_college_985 = null;
    target.tv_college_211 = null;
    target.tv_benke_shenzhongdian = null;
    target.tv_shuangyiliu = null;
    target.tv_gaozhi_guojiashifan = null;
    target.tv_gaozhi_guojiagugan = null;
    target.tv_benke_gaozhi_zhuanke = null;
    target.tv_reset = null;
    target.tv_make_sure = null;
    target.in_college_collegets_gaozhi = null;
    target.in_college_collegets_benke = null;
  }
}
