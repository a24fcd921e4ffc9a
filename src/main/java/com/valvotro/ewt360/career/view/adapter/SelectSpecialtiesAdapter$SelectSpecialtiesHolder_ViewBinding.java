/*
 * Binds a SelectSpecialtiesAdapter.SelectSpecialtiesHolder to the views of one inflated row. The
 * constructor looks up each required view by id and stores it in the matching holder field. It
 * also attaches a debounced click listener to the select label that calls the holder's onClick.
 * unbind reverses this by nulling every field and detaching that listener. It may run only once; a
 * second call throws.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class SelectSpecialtiesAdapter$SelectSpecialtiesHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled in. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private SelectSpecialtiesAdapter.SelectSpecialtiesHolder target;

  /**
   * Kept only so unbind can remove the listener it attached to this same view.
   */
  private View clickView;

  @UiThread
  public SelectSpecialtiesAdapter$SelectSpecialtiesHolder_ViewBinding(
      SelectSpecialtiesAdapter.SelectSpecialtiesHolder target, View source) {
    this.target = target;

    // findRequiredView throws when the id is missing from the row, and the quoted field name
    // appears in the message. A layout missing any of these ids therefore fails here, at
    // construction, rather than later during a bind.
    target.mContentView = Utils.findRequiredView(source, R.id.img_block_drag_handle, "field 'mContentView'");
    target.tvVoluntaryName = Utils.findRequiredViewAsType(source, R.id.tv_voluntary_name, "field 'tvVoluntaryName'", TextView.class);
    target.tvName985 = Utils.findRequiredViewAsType(source, R.id.tv_name_985, "field 'tvName985'", TextView.class);
    target.tvName211 = Utils.findRequiredViewAsType(source, R.id.tv_name_211, "field 'tvName211'", TextView.class);
    target.tvNameShengzhongdian = Utils.findRequiredViewAsType(source, R.id.tv_name_shengzhongdian, "field 'tvNameShengzhongdian'", TextView.class);
    target.tvVoluntaryType = Utils.findRequiredViewAsType(source, R.id.tv_voluntary_type, "field 'tvVoluntaryType'", TextView.class);
    target.tvPici = Utils.findRequiredViewAsType(source, R.id.tv_pici, "field 'tvPici'", TextView.class);
    View view;
    // Looked up once as a plain View so the same instance can both be cast into the field and
    // receive the click listener.
    view = Utils.findRequiredView(source, R.id.tv_select_voluntary, "field 'selectVoluntaryTv' and method 'onClick'");
    target.selectVoluntaryTv = Utils.castView(view, R.id.tv_select_voluntary, "field 'selectVoluntaryTv'", TextView.class);
    clickView = view;
    // The debouncing listener drops a tap that follows another too quickly, so a fast double tap
    // reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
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
    SelectSpecialtiesAdapter.SelectSpecialtiesHolder target = this.target;
    // The check runs before target is cleared, so a second unbind throws instead of touching an
    // already cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Detaching the listener drops the view's reference to the anonymous listener, and through it
    // to the holder.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
