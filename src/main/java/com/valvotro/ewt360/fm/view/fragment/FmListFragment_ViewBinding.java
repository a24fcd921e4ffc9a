/*
 * Binds the five annotated view fields of FmListFragment to views found by id in the given source
 * layout, and nulls them on unbind. Each lookup is required and typed, so a missing id or a view
 * of another class fails at bind time with the field name in the message.
 */
package com.valvotro.ewt360.fm.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.fm.R;

public class FmListFragment_ViewBinding implements Unbinder {
  private FmListFragment target;

  @UiThread
  public FmListFragment_ViewBinding(FmListFragment target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.fm_progresslayout, "field 'progressLayout'", ProgressLayout.class);
    target.mSwfRefresh = Utils.findRequiredViewAsType(source, R.id.swf_fm_refresh, "field 'mSwfRefresh'", SwipeRefreshLayout.class);
    target.mBackTv = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBackTv'", TextView.class);
    target.autoLoadListView = Utils.findRequiredViewAsType(source, R.id.drag_content_view, "field 'autoLoadListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FmListFragment target = this.target;
    // Unbinding twice throws; clearing target on the next line marks these bindings as released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.progressLayout = null;
    target.mSwfRefresh = null;
    target.mBackTv = null;
    target.autoLoadListView = null;
  }
}
