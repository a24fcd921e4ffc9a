/*
 * Connects RadioStationActivity to its layout: it finds each required view by id, assigns it to
 * the matching activity field, and routes back-button taps to the activity's onClick. Every lookup
 * fails with the field or method description when the id is missing. unbind nulls each field,
 * detaches the click listener and can run only once, because target is cleared on the first call.
 */
package com.valvotro.ewt360.fm.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.HorizontalRecyclerView;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.view.widget.CustomGridView;
import com.valvotro.ewt360.fm.view.widget.FmFunctionEntranceView;

public class RadioStationActivity_ViewBinding implements Unbinder {
  private RadioStationActivity target;

  /**
   * Kept so that unbind can remove the click listener it attached.
   */
  private View titleBackView;

  @UiThread
  public RadioStationActivity_ViewBinding(RadioStationActivity target, View source) {
    this.target = target;

    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_pl, "field 'mProgressLayout'", ProgressLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_main_scrollview, "field 'mScrollView'", ScrollView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_tv_title, "field 'mTitle'", TextView.class);
    target.mHorizontalRecyclerView = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_recyclerview_radio_station_new, "field 'mHorizontalRecyclerView'", HorizontalRecyclerView.class);
    target.mColumnViewPager = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_viewpager_radio_station_column, "field 'mColumnViewPager'", ViewPager.class);
    target.mHotGridView = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_gridview_radio_station_hot, "field 'mHotGridView'", CustomGridView.class);
    target.mFmFunctionEntranceView = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_fmfunctionentranceview, "field 'mFmFunctionEntranceView'", FmFunctionEntranceView.class);
    target.marginView = Utils.findRequiredView(source, R.id.redesigned_fm_new_margin_top_view, "field 'marginView'");
    View view;
    // The description names the handler method rather than a field, because this view is not
    // stored on the activity and is looked up only to attach the click.
    view = Utils.findRequiredView(source, R.id.redesigned_fm_title_back, "method 'onClick'");
    titleBackView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding the view to the
    // activity's onClick, which checks the id and finishes the screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RadioStationActivity target = this.target;
    // A second unbind fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressLayout = null;
    target.mScrollView = null;
    target.mTitle = null;
    target.mHorizontalRecyclerView = null;
    target.mColumnViewPager = null;
    target.mHotGridView = null;
    target.mFmFunctionEntranceView = null;
    target.marginView = null;

    // The listener is removed so the view no longer calls back into the unbound activity.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
