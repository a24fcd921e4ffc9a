/*
 * Binds the list and progress layout views into NewScreenAllVideoFragment's fields, and later
 * clears them. The constructor fills both fields from the inflated root view, and unbind sets them
 * back to null.
 */
package com.valvotro.ewt360.eroom.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.eroom.R;

public class NewScreenAllVideoFragment_ViewBinding implements Unbinder {
  private NewScreenAllVideoFragment target;

  @UiThread
  public NewScreenAllVideoFragment_ViewBinding(NewScreenAllVideoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the view is missing or has
    // another type.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.screen_all_video_listView, "field 'mListView'", AutoLoadListView.class);
    target.mProgresslayout = Utils.findRequiredViewAsType(source, R.id.progresslayout, "field 'mProgresslayout'", ProgressLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewScreenAllVideoFragment target = this.target;
    // The target is cleared after the first unbind, so a second call throws instead of unbinding
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mProgresslayout = null;
  }
}
