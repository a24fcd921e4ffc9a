/*
 * Connects AdmissionQueryActivity to its layout. The constructor looks up each view by id, assigns
 * it to the activity's field, and routes clicks on five views to onclick; unbind reverses all of
 * this. The clickable views are also kept in fields here, so unbind can detach their listeners
 * after nulling the activity's references.
 */
package com.valvotro.ewt360.career.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.PagerSlidingTabStrip;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.career.R;

public class AdmissionQueryActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the bindings as already released.
   */
  private AdmissionQueryActivity target;

  private View leftButtonView;

  private View rightButtonView;

  private View backView;

  private View searchView;

  private View reloadView;

  @UiThread
  public AdmissionQueryActivity_ViewBinding(final AdmissionQueryActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup requires the id to exist in source; the description string names the field or
    // method in the error raised when it does not.
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressLayout.class);
    target.viewpagerLayout = Utils.findRequiredView(source, R.id.admission_query_viewpager_layout, "field 'viewpagerLayout'");
    target.tabs = Utils.findRequiredViewAsType(source, R.id.admission_query_horizontalscrollview, "field 'tabs'", PagerSlidingTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.admission_query_viewpager, "field 'viewPager'", ViewPager.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mCommonConstact = Utils.findRequiredView(source, R.id.common_constact, "field 'mCommonConstact'");
    view = Utils.findRequiredView(source, R.id.left_btn, "field 'mBkBtn' and method 'onclick'");
    // castView checks that the found view is a TextView before it is assigned to the field.
    target.mBkBtn = Utils.castView(view, R.id.left_btn, "field 'mBkBtn'", TextView.class);
    leftButtonView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been
    // re-enabled, so rapid repeat taps reach onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'mZkBtn' and method 'onclick'");
    target.mZkBtn = Utils.castView(view, R.id.right_btn, "field 'mZkBtn'", TextView.class);
    rightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // back, search and bt_reload have no field in the activity; only their listeners are bound,
    // and the views are kept here for unbind.
    view = Utils.findRequiredView(source, R.id.back, "method 'onclick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "method 'onclick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_reload, "method 'onclick'");
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdmissionQueryActivity target = this.target;
    // A second unbind throws instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressLayout = null;
    target.viewpagerLayout = null;
    target.tabs = null;
    target.viewPager = null;
    target.mTitle = null;
    target.mCommonConstact = null;
    target.mBkBtn = null;
    target.mZkBtn = null;

    // Listeners are removed from the views themselves, so the views no longer call into the
    // released activity.
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    reloadView.setOnClickListener(null);
    reloadView = null;
  }
}
