/*
 * Binds the activity's list, progress layout and filter container from the content view by ID,
 * casting each to its declared type. unbind clears the three fields and the stored target, so it
 * may run only once; a second call throws IllegalStateException.
 */
package com.valvotro.ewt360.career.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.career.R;

public class AdmissionQueryResultActivity_ViewBinding implements Unbinder {
  private AdmissionQueryResultActivity target;

  @UiThread
  public AdmissionQueryResultActivity_ViewBinding(AdmissionQueryResultActivity target,
      View source) {
    this.target = target;

    // A missing ID or a view of another type makes the lookup throw rather than leave the field
    // null.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", AutoLoadListView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressLayout.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'mFrameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdmissionQueryResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mProgressLayout = null;
    target.mFrameLayout = null;
  }
}
