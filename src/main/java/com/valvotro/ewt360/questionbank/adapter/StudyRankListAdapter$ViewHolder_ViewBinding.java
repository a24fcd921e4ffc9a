/*
 * Connects a StudyRankListAdapter.ViewHolder to the four views of one rank row. Rank, avatar, name
 * and score are found by id in the source view and cast into the holder's fields, and unbind
 * clears them. Each binding may be unbound only once.
 */
package com.valvotro.ewt360.questionbank.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.CircleImageView;
import com.valvotro.ewt360.questionbank.R;

public class StudyRankListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StudyRankListAdapter.ViewHolder target;

  @UiThread
  public StudyRankListAdapter$ViewHolder_ViewBinding(StudyRankListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The avatar is cast to CircleImageView, so the layout must use that widget at avatar_iv or
    // the lookup throws.
    target.rankTv = Utils.findRequiredViewAsType(source, R.id.rank_tv, "field 'rankTv'", TextView.class);
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatarIv'", CircleImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.scoreTv = Utils.findRequiredViewAsType(source, R.id.score_tv, "field 'scoreTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyRankListAdapter.ViewHolder target = this.target;
    // Clearing target before the fields makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rankTv = null;
    target.avatarIv = null;
    target.nameTv = null;
    target.scoreTv = null;
  }
}
