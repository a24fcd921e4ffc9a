/*
 * Binds a Holder2 to its row view: the constructor puts the tv_content_in_first TextView into the
 * holder and routes taps on first_comment to Holder2.onclick, and unbind undoes both once.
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

public class FMCommentDetailAdapter$Holder2_ViewBinding implements Unbinder {
  private FMCommentDetailAdapter.Holder2 target;

  private View commentView;

  @UiThread
  public FMCommentDetailAdapter$Holder2_ViewBinding(final FMCommentDetailAdapter.Holder2 target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at bind time if the inflated layout lacks this id, so the
    // layout and the holder's fields must stay in step.
    target.comment = Utils.findRequiredViewAsType(source, R.id.tv_content_in_first, "field 'comment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.first_comment, "method 'onclick'");
    commentView = view;
    // The debouncing listener collapses rapid repeat taps into one onclick call.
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
    FMCommentDetailAdapter.Holder2 target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.comment = null;

    commentView.setOnClickListener(null);
    commentView = null;
  }
}
