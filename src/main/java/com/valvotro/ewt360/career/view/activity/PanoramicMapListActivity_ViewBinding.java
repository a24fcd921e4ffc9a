/*
 * Wires PanoramicMapListActivity's views. It does five lookups into the activity's fields, plus
 * the R.id.button view, which is both stored as mImageView and given a debounced click listener
 * that forwards to target.onClick. unbind nulls all six fields, detaches that listener, and throws
 * if called twice.
 */
package com.valvotro.ewt360.career.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.widget.swiperefreshlayout.SHSwipeRefreshLayout;

public class PanoramicMapListActivity_ViewBinding implements Unbinder {
  private PanoramicMapListActivity target;

  private View buttonView;

  @UiThread
  public PanoramicMapListActivity_ViewBinding(PanoramicMapListActivity target, View source) {
    this.target = target;

    target.mSchoolNumTv = Utils.findRequiredViewAsType(source, R.id.school_num_tv, "field 'mSchoolNumTv'", TextView.class);
    target.mRecylerview = Utils.findRequiredViewAsType(source, R.id.recylerview, "field 'mRecylerview'", RecyclerView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTv'", TextView.class);
    target.mSwipeRefreshPlus = Utils.findRequiredViewAsType(source, R.id.swf_map_refresh, "field 'mSwipeRefreshPlus'", SHSwipeRefreshLayout.class);
    View view;
    // One lookup serves both the field and the click binding. castView then checks that the view
    // is an ImageView before assigning it.
    view = Utils.findRequiredView(source, R.id.button, "field 'mImageView' and method 'onClick'");
    target.mImageView = Utils.castView(view, R.id.button, "field 'mImageView'", ImageView.class);
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PanoramicMapListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSchoolNumTv = null;
    target.mRecylerview = null;
    target.mProgressLayout = null;
    target.mTitleTv = null;
    target.mSwipeRefreshPlus = null;
    target.mImageView = null;

    // buttonView is kept separately because target.mImageView has already been nulled above.
    // Without it, the listener could not be removed.
    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
