/*
 * Binds the category grid cell's holder: the constructor finds the type text view by id and stores
 * it on the holder, and unbind clears it and the target reference; a second unbind throws
 * IllegalStateException.
 */
package com.valvotro.ewt360.fm.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.fm.R;

public class FMSortAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FMSortAdapter.ViewHolder target;

  @UiThread
  public FMSortAdapter$ViewHolder_ViewBinding(FMSortAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tv = Utils.findRequiredViewAsType(source, R.id.tv_fm_type, "field 'tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FMSortAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv = null;
  }
}
