/*
 * ButterKnife-style binder that finds the grid in the inflated layout and assigns it to the
 * fragment's mGridView, then clears that reference on unbind.
 */
package com.valvotro.ewt360.user.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.user.R;

public class AvataFragment_ViewBinding implements Unbinder {
  private AvataFragment target;

  @UiThread
  public AvataFragment_ViewBinding(AvataFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a GridView.
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'mGridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AvataFragment target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGridView = null;

    this.target = null;
  }
}
