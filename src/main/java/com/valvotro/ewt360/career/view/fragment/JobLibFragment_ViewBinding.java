/*
 * Attaches JobLibFragment to its inflated layout. The two lists, the no-network panel and the
 * reload button are found by id and stored in the fragment's fields, and the button's clicks are
 * routed to the fragment's OnClick. unbind reverses this by nulling the fields and detaching the
 * click listener, and it may run only once.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class JobLibFragment_ViewBinding implements Unbinder {
  private JobLibFragment target;

  /**
   * Kept apart from target.reloadBtn so unbind can still remove the listener after the target
   * reference has been dropped.
   */
  private View viewReload;

  @UiThread
  public JobLibFragment_ViewBinding(final JobLibFragment target, View source) {
    this.target = target;

    View view;
    target.leftListView = Utils.findRequiredViewAsType(source, R.id.activity_job_lib_left_list, "field 'leftListView'", ListView.class);
    target.rigthListview = Utils.findRequiredViewAsType(source, R.id.activity_job_lib_rigth_list, "field 'rigthListview'", ExpandableListView.class);
    target.noNetView = Utils.findRequiredView(source, R.id.view_no_net, "field 'noNetView'");
    view = Utils.findRequiredView(source, R.id.bt_reload, "field 'reloadBtn' and method 'OnClick'");
    target.reloadBtn = view;
    viewReload = view;
    // Rapid repeated clicks are filtered out before OnClick runs, so a double tap does not start
    // two reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JobLibFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftListView = null;
    target.rigthListview = null;
    target.noNetView = null;
    target.reloadBtn = null;

    viewReload.setOnClickListener(null);
    viewReload = null;
  }
}
