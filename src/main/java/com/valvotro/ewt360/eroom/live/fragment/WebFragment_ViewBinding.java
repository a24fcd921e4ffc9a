/*
 * Finds the ProgressWebView by id in the fragment's view and stores it in progress_webview,
 * throwing IllegalStateException if it is missing or is not a ProgressWebView. unbind nulls the
 * field and throws if called a second time.
 */
package com.valvotro.ewt360.eroom.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressWebView;
import com.valvotro.ewt360.eroom.R;

public class WebFragment_ViewBinding implements Unbinder {
  private WebFragment target;

  @UiThread
  public WebFragment_ViewBinding(WebFragment target, View source) {
    this.target = target;

    target.progress_webview = Utils.findRequiredViewAsType(source, R.id.progress_webview, "field 'progress_webview'", ProgressWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress_webview = null;
  }
}
