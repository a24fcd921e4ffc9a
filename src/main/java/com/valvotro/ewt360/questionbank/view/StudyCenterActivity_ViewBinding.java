/*
 * Binds a StudyCenterActivity to its layout. The constructor assigns the tab layout, view pager,
 * back button and title by id and routes back-button clicks, debounced, to onViewClicked. unbind
 * nulls those four fields and removes the listener; a second unbind throws because target is
 * already null.
 */
package com.valvotro.ewt360.questionbank.view;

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

import com.valvotro.ewt360.questionbank.R;

public class StudyCenterActivity_ViewBinding implements Unbinder {
  private StudyCenterActivity target;

  private View titleBackView;

  @UiThread
  public StudyCenterActivity_ViewBinding(final StudyCenterActivity target, View source) {
    this.target = target;

    View view;
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    // The lookup description names both the field and the method, so an error for a missing back
    // button reports both uses. The view is then cast to ImageView for the field, while the uncast
    // View keeps the listener.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", ImageView.class);
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tablayout = null;
    target.viewpager = null;
    target.titleBack = null;
    target.title = null;

    // The listener is removed through the stored view, because target.titleBack is already null at
    // this point.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
