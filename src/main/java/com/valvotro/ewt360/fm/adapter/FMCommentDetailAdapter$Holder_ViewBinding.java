/*
 * Binds a Holder (a later-reply row) to its view: the tv_content_in_other TextView goes into the
 * holder and taps on other_comment go to Holder.onclick, and unbind reverses this once.
 */
package com.valvotro.ewt360.fm.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.fm.R;

public class FMCommentDetailAdapter$Holder_ViewBinding implements Unbinder {
  private FMCommentDetailAdapter.Holder target;

  private View commentView;

  @UiThread
  public FMCommentDetailAdapter$Holder_ViewBinding(final FMCommentDetailAdapter.Holder target,
      View source) {
    this.target = target;

    View view;
    // Fails at bind time if the inflated layout has no tv_content_in_other.
    target.comment = Utils.findRequiredViewAsType(source, R.id.tv_content_in_other, "field 'comment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.other_comment, "method 'onclick'");
    commentView = view;
    // Debouncing collapses rapid repeat taps into one onclick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FMCommentDetailAdapter.Holder target = this.target;
    // Because target is nulled below, calling unbind twice throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.comment = null;

    commentView.setOnClickListener(null);
    commentView = null;
  }
}
