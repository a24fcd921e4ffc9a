/*
 * Binds and releases the views of one SeriesLiveListAdapter.ViewHolder2 row. The constructor looks
 * up fifteen views in the inflated row by id and stores each in the matching holder field, and
 * unbind sets those fields back to null. The target reference marks whether the binding is still
 * live, so unbind can run only once after construction.
 */
package com.valvotro.ewt360.personalcenter.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.personalcenter.R;
import com.valvotro.ewt360.personalcenter.widget.LiveVoiceView;

public class SeriesLiveListAdapter$ViewHolder2_ViewBinding implements Unbinder {
  /**
   * Holder being filled in; set by the constructor and cleared by unbind, where null means the
   * binding has already been released.
   */
  private SeriesLiveListAdapter.ViewHolder2 target;

  /**
   * Finding views touches the view hierarchy, so this constructor is meant for the main thread
   * only.
   */
  @UiThread
  public SeriesLiveListAdapter$ViewHolder2_ViewBinding(SeriesLiveListAdapter.ViewHolder2 target,
      View source) {
    this.target = target;

    // Every lookup is required: findRequiredViewAsType throws if source has no view with this id
    // or the view is not of the given class, and the quoted field name goes into that error
    // message.
    target.series_all = Utils.findRequiredViewAsType(source, R.id.series_all, "field 'series_all'", RelativeLayout.class);
    target.img_series_bg = Utils.findRequiredViewAsType(source, R.id.img_series_bg, "field 'img_series_bg'", ImageView.class);
    target.start = Utils.findRequiredViewAsType(source, R.id.start, "field 'start'", RelativeLayout.class);
    target.livevoiceview = Utils.findRequiredViewAsType(source, R.id.livevoiceview, "field 'livevoiceview'", LiveVoiceView.class);
    target.tv_qishu = Utils.findRequiredViewAsType(source, R.id.tv_qishu, "field 'tv_qishu'", TextView.class);
    target.play_or_end = Utils.findRequiredViewAsType(source, R.id.play_or_end, "field 'play_or_end'", RelativeLayout.class);
    target.tv_qishu2 = Utils.findRequiredViewAsType(source, R.id.tv_qishu2, "field 'tv_qishu2'", TextView.class);
    target.tv_play_time2 = Utils.findRequiredViewAsType(source, R.id.tv_play_time2, "field 'tv_play_time2'", TextView.class);
    target.tv_state2 = Utils.findRequiredViewAsType(source, R.id.tv_state2, "field 'tv_state2'", TextView.class);
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
    target.tv_teach = Utils.findRequiredViewAsType(source, R.id.tv_teach, "field 'tv_teach'", TextView.class);
    target.tv_text_detail = Utils.findRequiredViewAsType(source, R.id.tv_text_detail, "field 'tv_text_detail'", TextView.class);
    target.tv_series_time = Utils.findRequiredViewAsType(source, R.id.tv_series_time, "field 'tv_series_time'", TextView.class);
    target.tv_all_qishu = Utils.findRequiredViewAsType(source, R.id.tv_all_qishu, "field 'tv_all_qishu'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeriesLiveListAdapter.ViewHolder2 target = this.target;
    // A second call to unbind reaches this point with target already null and fails loudly rather
    // than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so this binding no longer
    // holds the holder.
    this.target = null;

    // Nulling each view field lets the row's views be collected even while the holder object is
    // still reachable.
    target.series_all = null;
    target.img_series_bg = null;
    target.start = null;
    target.livevoiceview = null;
    target.tv_qishu = null;
    target.play_or_end = null;
    target.tv_qishu2 = null;
    target.tv_play_time2 = null;
    target.tv_state2 = null;
    target.tv_text = null;
    target.tv_teach = null;
    target.tv_text_detail = null;
    target.tv_series_time = null;
    target.tv_all_qishu = null;
    target.tv_num = null;
  }
}
