/*
 * Connects CaseDetailActivity's annotated fields and its click handler to views in a root view.
 * Four views become fields. rlAddBill, back and fab_menu all send clicks to onViewClicked. unbind
 * clears the fields and listeners, and only one call is allowed.
 */
package com.valvotro.ewt360.career.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.career.R;

public class CaseDetailActivity_ViewBinding implements Unbinder {
  private CaseDetailActivity target;

  /**
   * These keep the clickable views so unbind can remove their listeners.
   */
  private View viewRlAddBill;

  private View viewBack;

  private View viewFabMenu;

  @UiThread
  public CaseDetailActivity_ViewBinding(final CaseDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.recyclerMenu = Utils.findRequiredViewAsType(source, R.id.recycle_menu, "field 'recyclerMenu'", RecyclerView.class);
    // rlAddBill is both a field and a click source, so it is found once, then cast and stored.
    view = Utils.findRequiredView(source, R.id.rlAddBill, "field 'rlAddBill' and method 'onViewClicked'");
    target.rlAddBill = Utils.castView(view, R.id.rlAddBill, "field 'rlAddBill'", RelativeLayout.class);
    viewRlAddBill = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // back and fab_menu have no fields: they are looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_menu, "method 'onViewClicked'");
    viewFabMenu = view;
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
    CaseDetailActivity target = this.target;
    // Calling unbind twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressLayout = null;
    target.title = null;
    target.recyclerView = null;
    target.recyclerMenu = null;
    target.rlAddBill = null;

    // Removing the listeners drops the handlers' references to the activity.
    viewRlAddBill.setOnClickListener(null);
    viewRlAddBill = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewFabMenu.setOnClickListener(null);
    viewFabMenu = null;
  }
}
