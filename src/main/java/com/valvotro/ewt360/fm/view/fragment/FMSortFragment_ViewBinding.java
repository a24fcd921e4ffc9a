/*
 * Binding class for FMSortFragment. The constructor finds the category grid by id in the given
 * root view and assigns it to mGridType. unbind clears it and the target, and throws if called a
 * second time.
 */
package com.valvotro.ewt360.fm.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.fm.R;

public class FMSortFragment_ViewBinding implements Unbinder {
  private FMSortFragment target;

  @UiThread
  public FMSortFragment_ViewBinding(FMSortFragment target, View source) {
    this.target = target;

    target.mGridType = Utils.findRequiredViewAsType(source, R.id.grid_fm_type, "field 'mGridType'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FMSortFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridType = null;
  }
}
