/*
 * Binds the views of one notice row to a PushDetailListAdapter.Holder2. The constructor looks up
 * each view by id inside source, stores it in the holder's fields, and wires the row's click area
 * to the holder's onclick. unbind reverses this once by clearing the fields and the click
 * listener; a second call throws because target is already null.
 */
package com.valvotro.ewt360.messagecenter.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.msgcenter.R;

public class PushDetailListAdapter$Holder2_ViewBinding implements Unbinder {
  private PushDetailListAdapter.Holder2 target;

  private View clickView;

  @UiThread
  public PushDetailListAdapter$Holder2_ViewBinding(final PushDetailListAdapter.Holder2 target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given type,
    // and the quoted text names the field in that error.
    target.noticeTime = Utils.findRequiredViewAsType(source, R.id.item_notice_time, "field 'noticeTime'", TextView.class);
    target.imgPic = Utils.findRequiredViewAsType(source, R.id.item_notice_pic, "field 'imgPic'", ImageView.class);
    target.noticeTitle = Utils.findRequiredViewAsType(source, R.id.item_notice_title, "field 'noticeTitle'", TextView.class);
    target.noticeIntroduction = Utils.findRequiredViewAsType(source, R.id.item_notice_introduction, "field 'noticeIntroduction'", TextView.class);
    target.imgOutOfTime = Utils.findRequiredViewAsType(source, R.id.img_out_of_time, "field 'imgOutOfTime'", ImageView.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    target.rlNotice = Utils.findRequiredViewAsType(source, R.id.rl_notice, "field 'rlNotice'", RelativeLayout.class);
    clickView = Utils.findRequiredView(source, R.id.item_notice_click, "method 'onclick'");
    // The debouncing listener drops clicks that come too soon after an earlier one, so rapid taps
    // reach onclick once.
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
    PushDetailListAdapter.Holder2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noticeTime = null;
    target.imgPic = null;
    target.noticeTitle = null;
    target.noticeIntroduction = null;
    target.imgOutOfTime = null;
    target.tvNotice = null;
    target.rlNotice = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
