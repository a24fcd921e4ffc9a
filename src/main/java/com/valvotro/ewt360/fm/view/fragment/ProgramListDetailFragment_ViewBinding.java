/*
 * Finds ProgramListDetailFragment's ProgressLayout and AutoLoadListView by id in the inflated view
 * and stores them in its fields. unbind clears them and may be called only once.
 */
package com.valvotro.ewt360.fm.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.fm.R;

public class ProgramListDetailFragment_ViewBinding implements Unbinder {
  private ProgramListDetailFragment target;

  @UiThread
  public ProgramListDetailFragment_ViewBinding(ProgramListDetailFragment target, View source) {
    this.target = target;

    // Throws if either id is missing or the view is not of the expected class; the field name in
    // quotes is used in that message.
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.redesigned_program_list_detail_pl, "field 'mProgressLayout'", ProgressLayout.class);
    target.autoLoadListView = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_list_program_list, "field 'autoLoadListView'", AutoLoadListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgramListDetailFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressLayout = null;
    target.autoLoadListView = null;
  }
}
