/*
 * Binds the wrong-book activity's title, list and back button, and routes back-button clicks to
 * onViewClicked. The constructor must finish before initEventAndData uses the fields. unbind
 * clears the fields and the listener, and it can succeed only once.
 */
package com.valvotro.ewt360.questionbank.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.questionbank.R;

public class WrongBookActivity_ViewBinding implements Unbinder {
  private WrongBookActivity target;

  /**
   * Keeps the back button so that unbind can remove its listener.
   */
  private View viewTitleBack;

  @UiThread
  public WrongBookActivity_ViewBinding(final WrongBookActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the titleBack field and the click wiring.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", ImageView.class);
    viewTitleBack = view;
    // Passes the clicked view on, and onViewClicked checks its id; a quick repeated tap is
    // ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WrongBookActivity target = this.target;
    // Throws on a second unbind, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBack = null;
    target.title = null;
    target.listview = null;

    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
  }
}
