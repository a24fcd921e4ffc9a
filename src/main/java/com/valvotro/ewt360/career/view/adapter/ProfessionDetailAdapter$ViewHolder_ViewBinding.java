/*
 * Connects a ProfessionDetailAdapter.ViewHolder to its row layout. The constructor looks up each
 * required view by id, stores it in the holder's fields, and sends taps on the favorite icon and
 * on the row root to the holder's onBtnClick through debounced listeners. It keeps its own
 * references to those two clickable views so that unbind can detach their listeners later. unbind
 * may run only once: it nulls the holder's view fields and both listeners, and a second call
 * throws.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class ProfessionDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets it to null, which is how a repeated unbind call is detected.
   */
  private ProfessionDetailAdapter.ViewHolder target;

  /**
   * Same view as target.favoriteIcon, kept here so unbind can still clear its listener after
   * nulling the holder's field.
   */
  private View favoriteView;

  /**
   * Row root, bound only for its click, since the holder has no field for it.
   */
  private View rootView;

  @UiThread
  public ProfessionDetailAdapter$ViewHolder_ViewBinding(final ProfessionDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.specialtyName = Utils.findRequiredViewAsType(source, R.id.specialty_name, "field 'specialtyName'", TextView.class);
    View view;
    // The description names both the field and the method, so a layout without this id reports
    // what needed it.
    view = Utils.findRequiredView(source, R.id.favorite_icon, "field 'favoriteIcon' and method 'onBtnClick'");
    target.favoriteIcon = Utils.castView(view, R.id.favorite_icon, "field 'favoriteIcon'", ImageView.class);
    favoriteView = view;
    // The debounced listener collapses rapid repeated taps, so one burst produces a single
    // onBtnClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    target.matriculateNumber = Utils.findRequiredViewAsType(source, R.id.matriculate_number, "field 'matriculateNumber'", TextView.class);
    target.batch = Utils.findRequiredViewAsType(source, R.id.batch, "field 'batch'", TextView.class);
    target.optionalSubject = Utils.findRequiredViewAsType(source, R.id.optional_subject, "field 'optionalSubject'", TextView.class);
    target.minScoreRank = Utils.findRequiredViewAsType(source, R.id.min_score_rank, "field 'minScoreRank'", TextView.class);
    target.avgScoreRank = Utils.findRequiredViewAsType(source, R.id.avg_score_rank, "field 'avgScoreRank'", TextView.class);
    target.minScoreRankTitle = Utils.findRequiredViewAsType(source, R.id.min_score_rank_title, "field 'minScoreRankTitle'", TextView.class);
    target.avgScoreRankTitle = Utils.findRequiredViewAsType(source, R.id.avg_score_rank_title, "field 'avgScoreRankTitle'", TextView.class);
    target.nfgBtn = Utils.findRequiredViewAsType(source, R.id.nfg_btn, "field 'nfgBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.root_view, "method 'onBtnClick'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfessionDetailAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a second unbind call fails the check above.
    this.target = null;

    target.specialtyName = null;
    target.favoriteIcon = null;
    target.matriculateNumber = null;
    target.batch = null;
    target.optionalSubject = null;
    target.minScoreRank = null;
    target.avgScoreRank = null;
    target.minScoreRankTitle = null;
    target.avgScoreRankTitle = null;
    target.nfgBtn = null;

    // Removing the listeners stops these views from keeping the holder reachable through the
    // anonymous listener classes.
    favoriteView.setOnClickListener(null);
    favoriteView = null;
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
