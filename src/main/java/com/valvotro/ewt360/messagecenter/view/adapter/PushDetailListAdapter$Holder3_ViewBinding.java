/*
 * Connects a praise row's views to a PushDetailListAdapter.Holder3. It fills the holder's avatar,
 * text and two bottom-line fields from views found by id in source, and routes clicks on the row
 * container through a debouncing listener to the holder's onclick. unbind clears those fields and
 * the listener, and it may run only once.
 */
package com.valvotro.ewt360.messagecenter.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.msgcenter.R;

public class PushDetailListAdapter$Holder3_ViewBinding implements Unbinder {
  private PushDetailListAdapter.Holder3 target;

  private View clickView;

  @UiThread
  public PushDetailListAdapter$Holder3_ViewBinding(final PushDetailListAdapter.Holder3 target,
      View source) {
    this.target = target;

    target.headImageView = Utils.findRequiredViewAsType(source, R.id.img_head_in_praise, "field 'headImageView'", ImageView.class);
    target.detailTextView = Utils.findRequiredViewAsType(source, R.id.tv_detail_in_praise, "field 'detailTextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.tv_time_in_praise, "field 'timeTextView'", TextView.class);
    target.noticeTextView = Utils.findRequiredViewAsType(source, R.id.tv_notice_in_praise, "field 'noticeTextView'", TextView.class);
    // The two bottom-line views are stored as plain View, so only their presence is checked and
    // not their type; Holder3.bind toggles which one is visible.
    target.mHalfBottomlineView = Utils.findRequiredView(source, R.id.bottom_half_view, "field 'mHalfBottomlineView'");
    target.mLongBottomlineView = Utils.findRequiredView(source, R.id.bottom_long_view, "field 'mLongBottomlineView'");
    clickView = Utils.findRequiredView(source, R.id.rl_in_praise, "method 'onclick'");
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PushDetailListAdapter.Holder3 target = this.target;
    // Clearing target first makes any later unbind fail fast instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headImageView = null;
    target.detailTextView = null;
    target.timeTextView = null;
    target.noticeTextView = null;
    target.mHalfBottomlineView = null;
    target.mLongBottomlineView = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
