/*
 * Fills each view field of a SchoolMoreMajorAdapter.IntentionHolder with the child of the row's
 * item view that has the matching id, and unbind sets the same fields back to null. The
 * constructor does every lookup at once. If the row layout lacks any listed id, or holds a view of
 * the wrong class under one, it fails right there with an IllegalStateException that names the
 * field. unbind can run only once per binding: it drops its holder reference first, and that is
 * how a repeated call is detected.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.DrawTextView;
import com.valvotro.ewt360.career.R;

public class SchoolMoreMajorAdapter$IntentionHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields this binding fills; unbind clears it to null, which marks the binding
   * as used up.
   */
  private SchoolMoreMajorAdapter.IntentionHolder target;

  @UiThread
  public SchoolMoreMajorAdapter$IntentionHolder_ViewBinding(SchoolMoreMajorAdapter.IntentionHolder target,
      View source) {
    this.target = target;

    // mContentView is looked up as a plain View with no type check, so any view class under
    // img_block_drag_handle is accepted.
    target.mContentView = Utils.findRequiredView(source, R.id.img_block_drag_handle, "field 'mContentView'");
    target.tvVoluntaryName = Utils.findRequiredViewAsType(source, R.id.tv_voluntary_name, "field 'tvVoluntaryName'", TextView.class);
    target.tvName985 = Utils.findRequiredViewAsType(source, R.id.tv_name_985, "field 'tvName985'", TextView.class);
    target.tvName211 = Utils.findRequiredViewAsType(source, R.id.tv_name_211, "field 'tvName211'", TextView.class);
    target.tvNameShengzhongdian = Utils.findRequiredViewAsType(source, R.id.tv_name_shengzhongdian, "field 'tvNameShengzhongdian'", TextView.class);
    target.tvVoluntaryType = Utils.findRequiredViewAsType(source, R.id.tv_voluntary_type, "field 'tvVoluntaryType'", TextView.class);
    target.tvPici = Utils.findRequiredViewAsType(source, R.id.tv_pici, "field 'tvPici'", TextView.class);
    // The class argument must match the declared field type. tvVoluntaryHard is a LinearLayout, so
    // the view under tv_voluntary_hard must be one or the lookup throws.
    target.tvVoluntaryHard = Utils.findRequiredViewAsType(source, R.id.tv_voluntary_hard, "field 'tvVoluntaryHard'", LinearLayout.class);
    target.tvSelectVoluntary = Utils.findRequiredViewAsType(source, R.id.tv_select_voluntary, "field 'tvSelectVoluntary'", TextView.class);
    target.tvProfessionPlan = Utils.findRequiredViewAsType(source, R.id.tv_profession_plan, "field 'tvProfessionPlan'", TextView.class);
    target.tvProfessionSurplusNum = Utils.findRequiredViewAsType(source, R.id.tv_profession_surplus_num, "field 'tvProfessionSurplusNum'", TextView.class);
    target.tvProfessionPlanNum = Utils.findRequiredViewAsType(source, R.id.tv_profession_plan_num, "field 'tvProfessionPlanNum'", TextView.class);
    target.ImgHaveNoSurplusNum = Utils.findRequiredViewAsType(source, R.id.img_have_no_surplus_num, "field 'ImgHaveNoSurplusNum'", ImageView.class);
    // The first three score rank cells are DrawTextView because the adapter calls
    // setRightDrawableRes and clearDrawableListener on them; the other three are checked only as
    // TextView.
    target.avgTextView = Utils.findRequiredViewAsType(source, R.id.avg_score_rank, "field 'avgTextView'", DrawTextView.class);
    target.avgTextView1 = Utils.findRequiredViewAsType(source, R.id.avg_score_rank1, "field 'avgTextView1'", DrawTextView.class);
    target.avgTextView2 = Utils.findRequiredViewAsType(source, R.id.avg_score_rank2, "field 'avgTextView2'", DrawTextView.class);
    target.avgTextView3 = Utils.findRequiredViewAsType(source, R.id.avg_score_rank3, "field 'avgTextView3'", TextView.class);
    target.avgTextView4 = Utils.findRequiredViewAsType(source, R.id.avg_score_rank4, "field 'avgTextView4'", TextView.class);
    target.avgTextView5 = Utils.findRequiredViewAsType(source, R.id.avg_score_rank5, "field 'avgTextView5'", TextView.class);
    target.shuangyiliu = Utils.findRequiredViewAsType(source, R.id.shuangyiliu, "field 'shuangyiliu'", TextView.class);
    target.tvNameGugangaozhi = Utils.findRequiredViewAsType(source, R.id.tv_name_gugangaozhi, "field 'tvNameGugangaozhi'", TextView.class);
    target.tvNameShifangaozhi = Utils.findRequiredViewAsType(source, R.id.tv_name_shifangaozhi, "field 'tvNameShifangaozhi'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolMoreMajorAdapter.IntentionHolder target = this.target;
    // A second unbind finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field that the constructor set is cleared, so any code that reads one after unbind
    // gets null.
    target.mContentView = null;
    target.tvVoluntaryName = null;
    target.tvName985 = null;
    target.tvName211 = null;
    target.tvNameShengzhongdian = null;
    target.tvVoluntaryType = null;
    target.tvPici = null;
    target.tvVoluntaryHard = null;
    target.tvSelectVoluntary = null;
    target.tvProfessionPlan = null;
    target.tvProfessionSurplusNum = null;
    target.tvProfessionPlanNum = null;
    target.ImgHaveNoSurplusNum = null;
    target.avgTextView = null;
    target.avgTextView1 = null;
    target.avgTextView2 = null;
    target.avgTextView3 = null;
    target.avgTextView4 = null;
    target.avgTextView5 = null;
    target.shuangyiliu = null;
    target.tvNameGugangaozhi = null;
    target.tvNameShifangaozhi = null;
  }
}
