/*
 * Binds the fragment's progress layout, order list and refresh layout onto its fields by id, and
 * clears them in unbind. A missing or wrongly typed view fails in the constructor, before the
 * fragment uses any of these fields.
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

public class PayOrderListFragment_ViewBinding implements Unbinder {
  private PayOrderListFragment target;

  @UiThread
  public PayOrderListFragment_ViewBinding(PayOrderListFragment target, View source) {
    this.target = target;

    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.pl_single_person_all_live, "field 'mProgressLayout'", ProgressLayout.class);
    target.mListview = Utils.findRequiredViewAsType(source, R.id.fragment_signned_live_listview, "field 'mListview'", AutoLoadListView.class);
    target.mSrlayout = Utils.findRequiredViewAsType(source, R.id.fragment_signned_live_srlayout, "field 'mSrlayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayOrderListFragment target = this.target;
    // A second unbind throws, since target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressLayout = null;
    target.mListview = null;
    target.mSrlayout = null;
  }
}
