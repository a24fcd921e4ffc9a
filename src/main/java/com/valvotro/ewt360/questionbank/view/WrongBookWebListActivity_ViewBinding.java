/*
 * Binds the web list activity's title and WebView fields and sends back-button clicks to
 * onViewClicked. Lookups are required, so a missing id fails in the constructor. unbind clears
 * both fields and the click listener, and it can succeed only once.
 */
package com.valvotro.ewt360.questionbank.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressWebView;
import com.valvotro.ewt360.questionbank.R;

public class WrongBookWebListActivity_ViewBinding implements Unbinder {
  private WrongBookWebListActivity target;

  /**
   * Holds the back button so that unbind can remove its listener.
   */
  private View viewTitleBack;

  @UiThread
  public WrongBookWebListActivity_ViewBinding(final WrongBookWebListActivity target, View source) {
    this.target = target;

    View view;
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", ProgressWebView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The back button has no field in the activity, so this lookup only sets up the click and
    // unbind clears no field for it.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onViewClicked'");
    viewTitleBack = view;
    // Debouncing ignores a repeated tap, so the activity is finished only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WrongBookWebListActivity target = this.target;
    // A second unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.title = null;

    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
  }
}
