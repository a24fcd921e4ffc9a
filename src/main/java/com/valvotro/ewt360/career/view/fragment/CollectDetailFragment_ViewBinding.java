/*
 * Connects the progress layout and list view of CollectDetailFragment's layout to its fields by
 * id, failing if either is missing or has the wrong type, and sets them back to null on unbind.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.career.R;

public class CollectDetailFragment_ViewBinding implements Unbinder {
  private CollectDetailFragment target;

  @UiThread
  public CollectDetailFragment_ViewBinding(CollectDetailFragment target, View source) {
    this.target = target;

    target.mProgressLayout = Utils.findRequiredViewAsType(
        source, R.id.pl_collect_detail, "field 'mProgressLayout'", ProgressLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_collect_detail, "field 'mListView'", AutoLoadListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectDetailFragment target = this.target;
    // A null target means unbind has already run, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressLayout = null;
    target.mListView = null;
  }
}
