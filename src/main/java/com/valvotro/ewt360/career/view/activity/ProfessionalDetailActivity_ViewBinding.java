/*
 * Connects a ProfessionalDetailActivity to its views. The constructor finds the required views,
 * fills the activity's fields, and routes clicks on rlAddBill, back and fab_menu to onViewClicked
 * through debouncing listeners. The three clicked views are held so that unbind can clear their
 * listeners. unbind runs once and throws if it is called again.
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

public class ProfessionalDetailActivity_ViewBinding implements Unbinder {
  private ProfessionalDetailActivity target;

  /**
   * Held only so that unbind can remove the listener it sets.
   */
  private View rlAddBillView;

  private View backView;

  private View fabMenuView;

  @UiThread
  public ProfessionalDetailActivity_ViewBinding(ProfessionalDetailActivity target, View source) {
    this.target = target;

    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.recyclerMenu = Utils.findRequiredViewAsType(source, R.id.recycle_menu, "field 'recyclerMenu'", RecyclerView.class);
    View view;
    // rlAddBill is both a field and a click source, so it is found once, cast to RelativeLayout
    // for the field, and then given the listener.
    view = Utils.findRequiredView(source, R.id.rlAddBill, "field 'rlAddBill' and method 'onViewClicked'");
    target.rlAddBill = Utils.castView(view, R.id.rlAddBill, "field 'rlAddBill'", RelativeLayout.class);
    rlAddBillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // back and fab_menu only take clicks, so no activity field is set for them.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_menu, "method 'onViewClicked'");
    fabMenuView = view;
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
    ProfessionalDetailActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    target.mProgressLayout = null;
    target.title = null;
    target.recyclerView = null;
    target.recyclerMenu = null;
    target.rlAddBill = null;

    // Clearing each listener drops that listener's reference to the activity before the view is
    // released.
    rlAddBillView.setOnClickListener(null);
    rlAddBillView = null;
    backView.setOnClickListener(null);
    backView = null;
    fabMenuView.setOnClickListener(null);
    fabMenuView = null;
  }
}
