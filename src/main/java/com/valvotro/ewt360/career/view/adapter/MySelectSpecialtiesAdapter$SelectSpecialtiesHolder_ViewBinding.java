/*
 * Binds the views of one selected-specialty row onto the fields of its holder and sends taps on
 * the delete control to the holder's onClick. The constructor finds each required view by id
 * inside the row view and stores it on the holder. It also puts a debouncing listener on the
 * delete view. unbind clears those fields and that listener, and it can run only once per binding,
 * because a second call throws.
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

public class MySelectSpecialtiesAdapter$SelectSpecialtiesHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled in; set to null by unbind, which marks the binding as cleared.
   */
  private MySelectSpecialtiesAdapter.SelectSpecialtiesHolder target;

  /**
   * The delete view, kept here so unbind can remove the listener that the constructor attached.
   */
  private View clickView;

  @UiThread
  public MySelectSpecialtiesAdapter$SelectSpecialtiesHolder_ViewBinding(final MySelectSpecialtiesAdapter.SelectSpecialtiesHolder target, View view) {
    this.target = target;

    // mContentView is bound to the drag-handle id, not to a content container, and is kept as a
    // plain View with no cast.
    target.mContentView = Utils.findRequiredView(view, R.id.img_block_drag_handle, "field 'mContentView'");
    target.tvVoluntaryName = Utils.findRequiredViewAsType(view, R.id.tv_voluntary_name, "field 'tvVoluntaryName'", TextView.class);
    target.tvName985 = Utils.findRequiredViewAsType(view, R.id.tv_name_985, "field 'tvName985'", TextView.class);
    target.tvName211 = Utils.findRequiredViewAsType(view, R.id.tv_name_211, "field 'tvName211'", TextView.class);
    target.tvNameShengzhongdian = Utils.findRequiredViewAsType(view, R.id.tv_name_shengzhongdian, "field 'tvNameShengzhongdian'", TextView.class);
    target.tvVoluntaryType = Utils.findRequiredViewAsType(view, R.id.tv_voluntary_type, "field 'tvVoluntaryType'", TextView.class);
    target.tvPici = Utils.findRequiredViewAsType(view, R.id.tv_pici, "field 'tvPici'", TextView.class);
    target.selectVoluntaryTv = Utils.findRequiredViewAsType(view, R.id.tv_select_voluntary, "field 'selectVoluntaryTv'", TextView.class);
    target.tvProfessionPlan = Utils.findRequiredViewAsType(view, R.id.tv_profession_plan, "field 'tvProfessionPlan'", TextView.class);
    // The delete view is looked up once and used twice: cast to LinearLayout for the holder field,
    // and kept in clickView for the listener.
    View deleteView = Utils.findRequiredView(view, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = Utils.castView(deleteView, R.id.tv_delete, "field 'tvDelete'", LinearLayout.class);
    clickView = deleteView;
    // DebouncingOnClickListener ignores taps that come in quick succession, so one double tap does
    // not report the same row twice.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.shuangyiliu = Utils.findRequiredViewAsType(view, R.id.shuangyiliu, "field 'shuangyiliu'", TextView.class);
    target.tvNameGugangaozhi = Utils.findRequiredViewAsType(view, R.id.tv_name_gugangaozhi, "field 'tvNameGugangaozhi'", TextView.class);
    target.tvNameShifangaozhi = Utils.findRequiredViewAsType(view, R.id.tv_name_shifangaozhi, "field 'tvNameShifangaozhi'", TextView.class);
    target.shuangyiliuSubjectTv = Utils.findRequiredViewAsType(view, R.id.shuangyiliu_subject_tv, "field 'shuangyiliuSubjectTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MySelectSpecialtiesAdapter.SelectSpecialtiesHolder target = this.target;
    // Reading target into a local and then nulling the field makes a second unbind call fail fast
    // with IllegalStateException, before any holder field is touched again.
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

    // The anonymous listener holds the holder, so removing it stops the row view from keeping the
    // holder reachable after unbinding.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
