/*
 * Binds the fragment's progress layout, list view and swipe-refresh layout by id from the source
 * hierarchy; no click handlers are attached. unbind nulls those three fields and may be called
 * only once.
 */
package com.valvotro.ewt360.personalcenter.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.personalcenter.R;

public class PersonalCenterSeriesLiveListFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind and then set to null, which is how a repeated unbind is detected.
   */
  private PersonalCenterSeriesLiveListFragment target;

  @UiThread
  public PersonalCenterSeriesLiveListFragment_ViewBinding(PersonalCenterSeriesLiveListFragment target,
      View source) {
    this.target = target;

    // Throws if no view has this id, or if the view is not of the requested class.
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.pl_series_all_live, "field 'mProgressLayout'", ProgressLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.al_series_live_listview, "field 'mListView'", AutoLoadListView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.sl_series_live_srlayout, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalCenterSeriesLiveListFragment target = this.target;
    // A second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressLayout = null;
    target.mListView = null;
    target.mSwipeRefresh = null;
  }
}
