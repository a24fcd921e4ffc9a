/*
 * Connects a DowningViewAdapter.ViewHolder to the views of one download row. The constructor looks
 * up each required view by id in source, casts it and stores it in the matching public field of
 * the holder. It also routes clicks on the download_line view to the holder's toggleEvent. unbind
 * clears those fields and the listener, and it can succeed only once per binding.
 */
package com.valvotro.ewt360.personalcenter.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.NumberProgressBar;
import com.valvotro.ewt360.personalcenter.R;

public class DowningViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DowningViewAdapter.ViewHolder holder;

  /**
   * Kept so that unbind can detach the click listener from the same view it was set on.
   */
  private View clickTarget;

  @UiThread
  public DowningViewAdapter$ViewHolder_ViewBinding(DowningViewAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    // findRequiredViewAsType throws if source lacks the id or the view has a different type, so
    // the row layout must contain every one of these ids.
    holder.imgSelectOrNot = Utils.findRequiredViewAsType(source, R.id.iv_selecticon, "field 'imgSelectOrNot'", ImageView.class);
    holder.tvCourseOrVideoNo = Utils.findRequiredViewAsType(source, R.id.iv_course, "field 'tvCourseOrVideoNo'", TextView.class);
    holder.tvSubjectOrVideoName = Utils.findRequiredViewAsType(source, R.id.iv_sublect, "field 'tvSubjectOrVideoName'", TextView.class);
    holder.tvFileSizeAndDownSize = Utils.findRequiredViewAsType(source, R.id.iv_filesize, "field 'tvFileSizeAndDownSize'", TextView.class);
    holder.tvPercentDowning = Utils.findRequiredViewAsType(source, R.id.iv_percent, "field 'tvPercentDowning'", TextView.class);
    holder.imgDownStateIcon = Utils.findRequiredViewAsType(source, R.id.iv_downstateicon, "field 'imgDownStateIcon'", ImageView.class);
    holder.tvDownStateText = Utils.findRequiredViewAsType(source, R.id.iv_downstatetext, "field 'tvDownStateText'", TextView.class);
    holder.progressDowning = Utils.findRequiredViewAsType(source, R.id.iv_numberbar1, "field 'progressDowning'", NumberProgressBar.class);
    holder.rl_Display = Utils.findRequiredViewAsType(source, R.id.rl_selection, "field 'rl_Display'", RelativeLayout.class);
    clickTarget = Utils.findRequiredView(source, R.id.download_line, "method 'toggleEvent'");
    // The debouncing listener drops rapid repeat clicks, so one tap toggles a download or a
    // selection only once.
    clickTarget.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.toggleEvent(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DowningViewAdapter.ViewHolder holder = this.holder;
    // A null holder means unbind already ran, so a second call fails loudly instead of passing
    // silently.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.imgSelectOrNot = null;
    holder.tvCourseOrVideoNo = null;
    holder.tvSubjectOrVideoName = null;
    holder.tvFileSizeAndDownSize = null;
    holder.tvPercentDowning = null;
    holder.imgDownStateIcon = null;
    holder.tvDownStateText = null;
    holder.progressDowning = null;
    holder.rl_Display = null;

    // Removing the listener stops the view from calling toggleEvent on a holder whose fields are
    // now null.
    clickTarget.setOnClickListener(null);
    clickTarget = null;
  }
}
