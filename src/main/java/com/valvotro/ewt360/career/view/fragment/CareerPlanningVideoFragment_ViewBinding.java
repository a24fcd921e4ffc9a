/*
 * Finds the three views of the course-list screen in the source view and assigns them to the
 * fragment's fields, throwing if any is missing or of the wrong type; unbind nulls those fields
 * and may be called only once.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.widget.swiperefreshlayout.SHSwipeRefreshLayout;

public class CareerPlanningVideoFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private CareerPlanningVideoFragment target;

  @UiThread
  public CareerPlanningVideoFragment_ViewBinding(CareerPlanningVideoFragment target, View source) {
    this.target = target;

    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.pl_my_expect_teach_detail, "field 'mProgressLayout'", ProgressLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_expert, "field 'mRecyclerView'", RecyclerView.class);
    target.mShSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mShSwipeRefreshLayout'", SHSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CareerPlanningVideoFragment target = this.target;
    // A repeated unbind throws rather than being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressLayout = null;
    target.mRecyclerView = null;
    target.mShSwipeRefreshLayout = null;
  }
}
