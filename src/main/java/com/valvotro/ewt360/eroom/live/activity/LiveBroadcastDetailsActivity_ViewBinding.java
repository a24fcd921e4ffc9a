/*
 * Binds the views of the live-broadcast details screen to fields of LiveBroadcastDetailsActivity
 * and later clears them. The constructor looks up each view by id in the given root view and
 * writes it straight into the activity's package-visible fields. Those fields are usable only
 * after construction, and unbind releases them all. The constructor and unbind are meant to run
 * once each: calling unbind on a binder whose target is already cleared throws.
 */
package com.valvotro.ewt360.eroom.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.HeaderViewPager;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.ui.widget.SlidingTabLayout;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.widget.LiveVoiceView;

public class LiveBroadcastDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterward marks the binding as released.
   */
  private LiveBroadcastDetailsActivity target;

  /**
   * Must run on the UI thread. Every lookup is required: findRequiredViewAsType throws
   * IllegalStateException naming the quoted field if the id is absent from source or the view is
   * not of the given class. A layout change that drops or retypes any of these ids therefore fails
   * here at bind time, not later with a null field.
   */
  @UiThread
  public LiveBroadcastDetailsActivity_ViewBinding(LiveBroadcastDetailsActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_viewpager, "field 'mViewPager'", ViewPager.class);
    target.kefu_img = Utils.findRequiredViewAsType(source, R.id.kefu_img, "field 'kefu_img'", ImageView.class);
    target.mNavigBar = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_indicator, "field 'mNavigBar'", SlidingTabLayout.class);
    target.red_bofanging_line = Utils.findRequiredViewAsType(source, R.id.red_bofanging_line, "field 'red_bofanging_line'", LinearLayout.class);
    // Field names do not always match ids. mNstickNavLayout comes from parent_view, and below pic
    // comes from img_series_bg and deadLineTv from live_deadline_tv, so renaming an id means
    // editing the matching line, not the field.
    target.mNstickNavLayout = Utils.findRequiredViewAsType(source, R.id.parent_view, "field 'mNstickNavLayout'", HeaderViewPager.class);
    target.livevoiceview = Utils.findRequiredViewAsType(source, R.id.livevoiceview, "field 'livevoiceview'", LiveVoiceView.class);
    target.progress_layout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progress_layout'", ProgressLayout.class);
    target.start = Utils.findRequiredViewAsType(source, R.id.start, "field 'start'", RelativeLayout.class);
    target.zhibo_time_tv = Utils.findRequiredViewAsType(source, R.id.zhibo_time_tv, "field 'zhibo_time_tv'", TextView.class);
    target.zhibo_qishu_tv = Utils.findRequiredViewAsType(source, R.id.zhibo_qishu_tv, "field 'zhibo_qishu_tv'", TextView.class);
    target.zhibo_grade_tv = Utils.findRequiredViewAsType(source, R.id.zhibo_grade_tv, "field 'zhibo_grade_tv'", TextView.class);
    target.zhibo_name_tv = Utils.findRequiredViewAsType(source, R.id.zhibo_name_tv, "field 'zhibo_name_tv'", TextView.class);
    target.zhibo_jiage_tv = Utils.findRequiredViewAsType(source, R.id.zhibo_jiage_tv, "field 'zhibo_jiage_tv'", TextView.class);
    target.zhibo_yuanjia_tv = Utils.findRequiredViewAsType(source, R.id.zhibo_yuanjia_tv, "field 'zhibo_yuanjia_tv'", TextView.class);
    target.two_title_tv = Utils.findRequiredViewAsType(source, R.id.two_title_tv, "field 'two_title_tv'", TextView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.pic = Utils.findRequiredViewAsType(source, R.id.img_series_bg, "field 'pic'", ImageView.class);
    target.tv_qishu = Utils.findRequiredViewAsType(source, R.id.tv_qishu, "field 'tv_qishu'", TextView.class);
    target.rel_pic =  Utils.findRequiredViewAsType(source, R.id.rel_pic, "field 'rel_pic'", RelativeLayout.class);
    target.play_or_end = Utils.findRequiredViewAsType(source, R.id.play_or_end, "field 'play_or_end'", RelativeLayout.class);
    target.tv_qishu2 = Utils.findRequiredViewAsType(source, R.id.tv_qishu2, "field 'tv_qishu2'", TextView.class);
    target.live_entry_state = Utils.findRequiredViewAsType(source, R.id.live_entry_state, "field 'live_entry_state'", TextView.class);
    target.live_entry_number = Utils.findRequiredViewAsType(source, R.id.live_entry_number, "field 'live_entry_number'", TextView.class);
    target.deadLineTv = Utils.findRequiredViewAsType(source, R.id.live_deadline_tv, "field 'deadLineTv'", TextView.class);
  }

  /**
   * Subclasses overriding this must call super so these fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared before the views are nulled. A
    // second unbind call then hits the null check and throws instead of running again.
    LiveBroadcastDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field drops the activity's references to the view tree, so activity code
    // that touches these fields after unbind sees null.
    target.mViewPager = null;
    target.kefu_img = null;
    target.mNavigBar = null;
    target.red_bofanging_line = null;
    target.mNstickNavLayout = null;
    target.livevoiceview = null;
    target.progress_layout = null;
    target.start = null;
    target.zhibo_time_tv = null;
    target.zhibo_qishu_tv = null;
    target.zhibo_grade_tv = null;
    target.zhibo_name_tv = null;
    target.zhibo_jiage_tv = null;
    target.zhibo_yuanjia_tv = null;
    target.two_title_tv = null;
    target.title_tv = null;
    target.pic = null;
    target.tv_qishu = null;
    target.rel_pic = null;
    target.play_or_end = null;
    target.tv_qishu2 = null;
    target.live_entry_state = null;
    target.live_entry_number = null;
    target.deadLineTv = null;
  }
}
