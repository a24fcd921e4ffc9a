/*
 * Binds a SubjectGroupAdapter.ViewHolder to one row's views and wires two debounced click
 * listeners. The delete label calls delClick, and the shoucang_line area calls onClick, each
 * passing the tapped view. unbind nulls the fields and detaches both listeners; it may run only
 * once.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class SubjectGroupAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SubjectGroupAdapter.ViewHolder target;

  /**
   * Kept so unbind can detach its listeners. deleteView is the delete label and shoucangView is
   * the shoucang_line layout.
   */
  private View deleteView;

  private View shoucangView;

  @UiThread
  public SubjectGroupAdapter$ViewHolder_ViewBinding(SubjectGroupAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.numTv = Utils.findRequiredViewAsType(source, R.id.num_textview, "field 'numTv'", TextView.class);
    target.kemuTv = Utils.findRequiredViewAsType(source, R.id.kemu_tv, "field 'kemuTv'", TextView.class);
    target.shoucangImg = Utils.findRequiredViewAsType(source, R.id.shoucang_tv, "field 'shoucangImg'", TextView.class);
    View view;
    // One lookup serves both the field and the listener, so the cast view and the clicked view are
    // the same instance.
    view = Utils.findRequiredView(source, R.id.del_tv, "field 'delTv' and method 'delClick'");
    target.delTv = Utils.castView(view, R.id.del_tv, "field 'delTv'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shoucang_line, "field 'shoucangLine' and method 'onClick'");
    target.shoucangLine = Utils.castView(view, R.id.shoucang_line, "field 'shoucangLine'", LinearLayout.class);
    shoucangView = view;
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
    SubjectGroupAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran. The check comes before clearing, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numTv = null;
    target.kemuTv = null;
    target.shoucangImg = null;
    target.delTv = null;
    target.shoucangLine = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
    shoucangView.setOnClickListener(null);
    shoucangView = null;
  }
}
