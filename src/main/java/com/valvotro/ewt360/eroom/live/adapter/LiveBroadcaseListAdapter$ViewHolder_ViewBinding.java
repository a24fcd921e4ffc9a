/*
 * Looks up each row view the adapter's ViewHolder needs by resource id in the inflated row and
 * stores it in the holder's matching field, then clears those fields again on unbind. The
 * constructor runs once per new row, through ButterKnife.bind in the ViewHolder constructor.
 * unbind is the only place the holder's references are released, and it may be called just once.
 */
package com.valvotro.ewt360.eroom.live.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.widget.LiveVoiceView;

public class LiveBroadcaseListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LiveBroadcaseListAdapter.ViewHolder target;

  @UiThread
  public LiveBroadcaseListAdapter$ViewHolder_ViewBinding(LiveBroadcaseListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException naming the quoted field when the id is absent
    // from source, so a row layout missing any of these ids fails at bind time rather than with a
    // null later.
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line3 = Utils.findRequiredView(source, R.id.line3, "field 'line3'");
    target.qiu = Utils.findRequiredView(source, R.id.qiu, "field 'qiu'");
    // The AsType variant also casts, so a view that has the id but is of another class fails here
    // the same way.
    target.rel_bg = Utils.findRequiredViewAsType(source, R.id.rel_bg, "field 'rel_bg'", RelativeLayout.class);
    target.num_textview = Utils.findRequiredViewAsType(source, R.id.num_textview, "field 'num_textview'", TextView.class);
    target.zhibo_time_tv = Utils.findRequiredViewAsType(source, R.id.zhibo_time_tv, "field 'zhibo_time_tv'", TextView.class);
    target.name_textview = Utils.findRequiredViewAsType(source, R.id.name_textview, "field 'name_textview'", TextView.class);
    target.teacher_name_textview = Utils.findRequiredViewAsType(source, R.id.teacher_name_textview, "field 'teacher_name_textview'", TextView.class);
    target.lubo_img = Utils.findRequiredViewAsType(source, R.id.lubo_img, "field 'lubo_img'", ImageView.class);
    target.livevoiceview = Utils.findRequiredViewAsType(source, R.id.livevoiceview, "field 'livevoiceview'", LiveVoiceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveBroadcaseListAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this.target first is what turns the check above into a once-only guard.
    this.target = null;

    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
    target.qiu = null;
    target.rel_bg = null;
    target.num_textview = null;
    target.zhibo_time_tv = null;
    target.name_textview = null;
    target.teacher_name_textview = null;
    target.lubo_img = null;
    target.livevoiceview = null;
  }
}
