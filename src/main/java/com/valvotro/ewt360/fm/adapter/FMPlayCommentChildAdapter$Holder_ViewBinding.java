/*
 * Wires a comment row's holder to its layout: the constructor looks up the detail text view in the
 * given row view and stores it on the holder, and unbind clears that field and the stored target.
 */
package com.valvotro.ewt360.fm.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.fm.R;

public class FMPlayCommentChildAdapter$Holder_ViewBinding implements Unbinder {
  private FMPlayCommentChildAdapter.Holder target;

  @UiThread
  public FMPlayCommentChildAdapter$Holder_ViewBinding(FMPlayCommentChildAdapter.Holder target,
      View source) {
    this.target = target;

    target.detailTv = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_play_comment_detail_other_comment, "field 'detailTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FMPlayCommentChildAdapter.Holder target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailTv = null;
  }
}
