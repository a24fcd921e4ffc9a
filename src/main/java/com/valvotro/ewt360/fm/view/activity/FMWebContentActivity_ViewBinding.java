/*
 * Binds FMWebContentActivity's title TextView and ProgressWebView by view id and routes clicks on
 * back_title to the activity's onClick through a debouncing listener. unbind nulls those fields
 * and clears the click listener. Because target is nulled on the first unbind, a second call
 * throws IllegalStateException.
 */
package com.valvotro.ewt360.fm.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressWebView;
import com.valvotro.ewt360.fm.R;

public class FMWebContentActivity_ViewBinding implements Unbinder {
  private FMWebContentActivity target;

  private View backTitleView;

  @UiThread
  public FMWebContentActivity_ViewBinding(final FMWebContentActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mContentWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mContentWebView'", ProgressWebView.class);
    // The found view is kept in backTitleView so unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.back_title, "method 'onClick'");
    backTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FMWebContentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.mContentWebView = null;

    backTitleView.setOnClickListener(null);
    backTitleView = null;
  }
}
