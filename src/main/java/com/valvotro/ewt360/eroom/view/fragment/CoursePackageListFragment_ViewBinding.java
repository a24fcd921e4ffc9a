/*
 * Binds the fragment's list view from the inflated layout when constructed and clears it on
 * unbind.
 */
package com.valvotro.ewt360.eroom.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.eroom.R;

public class CoursePackageListFragment_ViewBinding implements Unbinder {
  private CoursePackageListFragment target;

  @UiThread
  public CoursePackageListFragment_ViewBinding(CoursePackageListFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a ListView.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoursePackageListFragment target = this.target;
    // Because target is nulled on the first call, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
