/*
 * Binds the fragment's required views from the inflated layout and wires the top-right button to
 * the fragment's onClick through a debouncing listener. unbind nulls those fields and detaches the
 * listener, and it may be called only once.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.career.R;

public class VoluntaryReportFragment_ViewBinding implements Unbinder {
  private VoluntaryReportFragment target;

  /**
   * Kept only so that unbind can remove the click listener from it.
   */
  private View buttonView;

  @UiThread
  public VoluntaryReportFragment_ViewBinding(final VoluntaryReportFragment target, View source) {
    this.target = target;

    View view;
    // Every required lookup fails immediately when the id is missing or the view has another type,
    // and the message names the field.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_section, "field 'mListView'", ListView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressLayout.class);
    target.mBackTv = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBackTv'", TextView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTv'", TextView.class);
    // The plain View is fetched first because it serves both as the cast field and as the holder
    // of the click listener.
    view = Utils.findRequiredView(source, R.id.button, "field 'mSureTv' and method 'onClick'");
    target.mSureTv = Utils.castView(view, R.id.button, "field 'mSureTv'", ImageView.class);
    buttonView = view;
    // The debouncing wrapper drops repeated taps that come in quick succession before they reach
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llWeici = Utils.findRequiredViewAsType(source, R.id.ll_weici, "field 'llWeici'", LinearLayout.class);
    target.llStrategy = Utils.findRequiredViewAsType(source, R.id.ll_strategy, "field 'llStrategy'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoluntaryReportFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mSwipeLayout = null;
    target.mProgressLayout = null;
    target.mBackTv = null;
    target.mTitleTv = null;
    target.mSureTv = null;
    target.llWeici = null;
    target.llStrategy = null;

    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
