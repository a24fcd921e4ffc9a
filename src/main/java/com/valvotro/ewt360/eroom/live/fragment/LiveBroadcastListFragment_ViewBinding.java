/*
 * Finds the fragment's ProgressLayout and list view by id and stores them in its fields. It throws
 * IllegalStateException if either is missing or of the wrong type. unbind nulls both fields and
 * throws on a second call, because target is cleared first.
 */
package com.valvotro.ewt360.eroom.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.eroom.R;

public class LiveBroadcastListFragment_ViewBinding implements Unbinder {
  private LiveBroadcastListFragment target;

  @UiThread
  public LiveBroadcastListFragment_ViewBinding(LiveBroadcastListFragment target, View source) {
    this.target = target;

    target.line_forum_net = Utils.findRequiredViewAsType(source, R.id.line_forum_net, "field 'line_forum_net'", ProgressLayout.class);
    // The field is named mAutoLoadListView while its id is id_stickynavlayout_innerscrollview, and
    // the error text names the field.
    target.mAutoLoadListView = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_innerscrollview, "field 'mAutoLoadListView'", AutoLoadListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveBroadcastListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.line_forum_net = null;
    target.mAutoLoadListView = null;
  }
}
