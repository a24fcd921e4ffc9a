/*
 * Connects a MyHomeworkListAdapter.ViewHolder to the twelve views of one homework row and later
 * disconnects it. The constructor finds each view by id inside source, checks it against the
 * field's type and assigns it. A missing id or a wrong type fails with an error naming the field
 * from the description string. unbind releases every reference so the holder no longer keeps the
 * row's views alive, and it works only once.
 */
package com.valvotro.ewt360.homework.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.homework.R;
import com.valvotro.ewt360.homework.widget.CirclePercentView;

public class MyHomeworkListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyHomeworkListAdapter.ViewHolder target;

  @UiThread
  public MyHomeworkListAdapter$ViewHolder_ViewBinding(MyHomeworkListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.rlBg = Utils.findRequiredViewAsType(source, R.id.homework_item_rl_bg, "field 'rlBg'", RelativeLayout.class);
    target.ivType = Utils.findRequiredViewAsType(source, R.id.homework_item_iv_type, "field 'ivType'", ImageView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.homework_item_tv_type, "field 'tvType'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.homework_item_tv_title, "field 'tvTitle'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.homework_item_tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.homework_item_tv_tip, "field 'tvTip'", TextView.class);
    target.rlPercent = Utils.findRequiredViewAsType(source, R.id.homework_item_rl_percent, "field 'rlPercent'", RelativeLayout.class);
    target.circlePercentView = Utils.findRequiredViewAsType(source, R.id.circle_percent_view, "field 'circlePercentView'", CirclePercentView.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.homework_item_tv_percent, "field 'tvPercent'", TextView.class);
    // The adapter only sets this view's background color, so it is kept as a plain View without a
    // type cast.
    target.itemDivider = Utils.findRequiredView(source, R.id.homework_item_divider, "field 'itemDivider'");
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.homework_item_tv_score, "field 'tvScore'", TextView.class);
    target.tvCircleTitle = Utils.findRequiredViewAsType(source, R.id.tv_circle_title_homework_item, "field 'tvCircleTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyHomeworkListAdapter.ViewHolder target = this.target;
    // Clearing target before nulling the fields makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBg = null;
    target.ivType = null;
    target.tvType = null;
    target.tvTitle = null;
    target.tvEndTime = null;
    target.tvTip = null;
    target.rlPercent = null;
    target.circlePercentView = null;
    target.tvPercent = null;
    target.itemDivider = null;
    target.tvScore = null;
    target.tvCircleTitle = null;
  }
}
