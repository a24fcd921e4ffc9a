/*
 * Binds four view fields of ProfessionalLibraryActivity. It routes clicks on the search and back
 * views to onViewClicked through DebouncingOnClickListener, which drops clicks that arrive in
 * quick succession. The views given listeners are kept in buttonView and backView so unbind can
 * detach those listeners. unbind then nulls the fields and the target, and throws if called twice.
 */
package com.valvotro.ewt360.career.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class ProfessionalLibraryActivity_ViewBinding implements Unbinder {
  private ProfessionalLibraryActivity target;

  /**
   * Held only so unbind can remove its listener; the back view has no field in the activity.
   */
  private View backView;

  private View buttonView;

  @UiThread
  public ProfessionalLibraryActivity_ViewBinding(final ProfessionalLibraryActivity target,
      View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    View view;
    // One lookup serves both the mSearchView field and the click listener; castView checks that
    // the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.button, "field 'mSearchView' and method 'onViewClicked'");
    target.mSearchView = Utils.castView(view, R.id.button, "field 'mSearchView'", ImageView.class);
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfessionalLibraryActivity target = this.target;
    // A second unbind throws, so each binding may be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewpager = null;
    target.mTitleView = null;
    target.mSearchView = null;

    // Removing the listeners detaches the anonymous listeners, which hold the activity, from views
    // that may outlive the unbind.
    buttonView.setOnClickListener(null);
    buttonView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
