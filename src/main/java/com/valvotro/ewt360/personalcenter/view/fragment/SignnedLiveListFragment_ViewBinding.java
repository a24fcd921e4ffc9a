/*
 * Finds the fragment's progress layout, list and swipe layout by id when it is built, and stores
 * them in the fragment's fields. unbind sets those fields back to null.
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

public class SignnedLiveListFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind. A null value marks the bindings as already released.
   */
  private SignnedLiveListFragment target;

  @UiThread
  public SignnedLiveListFragment_ViewBinding(SignnedLiveListFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has a different type. The
    // quoted field name appears in the message.
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.pl_single_person_all_live, "field 'mProgressLayout'", ProgressLayout.class);
    target.mListview = Utils.findRequiredViewAsType(source, R.id.fragment_signned_live_listview, "field 'mListview'", AutoLoadListView.class);
    target.mSrlayout = Utils.findRequiredViewAsType(source, R.id.fragment_signned_live_srlayout, "field 'mSrlayout'", SwipeRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    SignnedLiveListFragment target = this.target;
    // unbind works once only: a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressLayout = null;
    target.mListview = null;
    target.mSrlayout = null;
  }
}
