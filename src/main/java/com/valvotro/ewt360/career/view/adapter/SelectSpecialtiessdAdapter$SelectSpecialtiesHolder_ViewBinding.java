/*
 * Binds a SelectSpecialtiessdAdapter.SelectSpecialtiesHolder to one row's views by id, using the
 * same ids as the other specialties binding. It attaches no click listeners, so it holds no view
 * reference besides the target. unbind nulls every field and the target; calling it a second time
 * throws.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class SelectSpecialtiessdAdapter$SelectSpecialtiesHolder_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null here marks the bindings as already cleared.
   */
  private SelectSpecialtiessdAdapter.SelectSpecialtiesHolder target;

  @UiThread
  public SelectSpecialtiessdAdapter$SelectSpecialtiesHolder_ViewBinding(
      SelectSpecialtiessdAdapter.SelectSpecialtiesHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the row, naming the quoted field in the
    // message. Every listed id must therefore exist in the inflated layout, even for views this
    // holder only hides.
    target.mContentView = Utils.findRequiredView(source, R.id.img_block_drag_handle, "field 'mContentView'");
    target.tvVoluntaryName = Utils.findRequiredViewAsType(source, R.id.tv_voluntary_name, "field 'tvVoluntaryName'", TextView.class);
    target.tvName985 = Utils.findRequiredViewAsType(source, R.id.tv_name_985, "field 'tvName985'", TextView.class);
    target.tvName211 = Utils.findRequiredViewAsType(source, R.id.tv_name_211, "field 'tvName211'", TextView.class);
    target.tvNameShengzhongdian = Utils.findRequiredViewAsType(source, R.id.tv_name_shengzhongdian, "field 'tvNameShengzhongdian'", TextView.class);
    target.tvVoluntaryType = Utils.findRequiredViewAsType(source, R.id.tv_voluntary_type, "field 'tvVoluntaryType'", TextView.class);
    target.tvPici = Utils.findRequiredViewAsType(source, R.id.tv_pici, "field 'tvPici'", TextView.class);
    // Looked up as a typed view with no listener, unlike the select label in the other binding.
    target.selectVoluntaryTv = Utils.findRequiredViewAsType(source, R.id.tv_select_voluntary, "field 'selectVoluntaryTv'", TextView.class);
    target.tvProfessionPlan = Utils.findRequiredViewAsType(source, R.id.tv_profession_plan, "field 'tvProfessionPlan'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", LinearLayout.class);
    target.shuangyiliu = Utils.findRequiredViewAsType(source, R.id.shuangyiliu, "field 'shuangyiliu'", TextView.class);
    target.tvNameGugangaozhi = Utils.findRequiredViewAsType(source, R.id.tv_name_gugangaozhi, "field 'tvNameGugangaozhi'", TextView.class);
    target.tvNameShifangaozhi = Utils.findRequiredViewAsType(source, R.id.tv_name_shifangaozhi, "field 'tvNameShifangaozhi'", TextView.class);
    target.shuangyiliuSubjectTv = Utils.findRequiredViewAsType(source, R.id.shuangyiliu_subject_tv, "field 'shuangyiliuSubjectTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectSpecialtiessdAdapter.SelectSpecialtiesHolder target = this.target;
    // Checked before clearing, so a second call fails loudly instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With no listeners to detach, nulling the fields is enough to release the views.
    target.mContentView = null;
    target.tvVoluntaryName = null;
    target.tvName985 = null;
    target.tvName211 = null;
    target.tvNameShengzhongdian = null;
    target.tvVoluntaryType = null;
    target.tvPici = null;
    target.selectVoluntaryTv = null;
    target.tvProfessionPlan = null;
    target.tvDelete = null;
    target.shuangyiliu = null;
    target.tvNameGugangaozhi = null;
    target.tvNameShifangaozhi = null;
    target.shuangyiliuSubjectTv = null;
  }
}
