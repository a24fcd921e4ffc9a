/*
 * Binds a profession-library fragment to its layout by storing the no-network view and the
 * recycler view into the fragment's fields and routing taps on the reload button to its
 * onViewClicked method. The constructor does the binding. unbind clears the same fields and
 * detaches the click listener, and a second unbind throws.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class ProfessionLibraryFragment_ViewBinding implements Unbinder {
  private ProfessionLibraryFragment target;

  private View reloadView;

  @UiThread
  public ProfessionLibraryFragment_ViewBinding(final ProfessionLibraryFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, and the quoted text names the field in
    // that error.
    target.noNetView = Utils.findRequiredView(source, R.id.view_no_net, "field 'noNetView'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bt_reload, "method 'onViewClicked'");
    reloadView = view;
    // The debouncing listener filters out rapid repeated taps, so a quick double tap triggers only
    // one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfessionLibraryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noNetView = null;
    target.recyclerView = null;

    // The listener is removed here because the button view could otherwise keep the fragment
    // reachable through the anonymous class.
    reloadView.setOnClickListener(null);
    reloadView = null;
  }
}
