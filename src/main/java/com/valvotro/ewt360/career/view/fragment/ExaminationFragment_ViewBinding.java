/*
 * Binds four views of an ExaminationFragment's inflated layout into the fragment's fields when
 * constructed, and clears them again in unbind. The constructor looks up each view by id under the
 * given source view. Unbind works only once, because it clears its own target reference first.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.career.R;

public class ExaminationFragment_ViewBinding implements Unbinder {
  private ExaminationFragment target;

  @UiThread
  public ExaminationFragment_ViewBinding(ExaminationFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name when the id is missing or the view
    // has another class, so a layout change shows up here rather than later in the fragment.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_section, "field 'mListView'", AutoLoadListView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressLayout.class);
    // novip is looked up without a type check, so the fragment receives it as a plain View.
    target.novip = Utils.findRequiredView(source, R.id.novip, "field 'novip'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ExaminationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mSwipeLayout = null;
    target.mProgressLayout = null;
    target.novip = null;
  }
}
