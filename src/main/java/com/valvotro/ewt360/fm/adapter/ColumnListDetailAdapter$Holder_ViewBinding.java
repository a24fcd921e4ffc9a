/*
 * Binds a ColumnListDetailAdapter.Holder to its row view. The constructor looks up four required
 * child views by id and assigns them to the holder's fields with their expected types, then routes
 * clicks on the row header to Holder.onClick through a debouncing listener. unbind undoes both
 * steps and works once per binding.
 */
package com.valvotro.ewt360.fm.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.view.widget.SpecicleImageView;

public class ColumnListDetailAdapter$Holder_ViewBinding implements Unbinder {
  private ColumnListDetailAdapter.Holder target;

  /**
   * Kept so that unbind can detach the header's click listener.
   */
  private View clickView;

  @UiThread
  public ColumnListDetailAdapter$Holder_ViewBinding(final ColumnListDetailAdapter.Holder target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once if the id is missing from the inflated layout or the view
    // has another type.
    target.headImageView = Utils.findRequiredViewAsType(source, R.id.redesigned_item_head_img, "field 'headImageView'", SpecicleImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.redesigned_item_head_title, "field 'titleTv'", TextView.class);
    target.periodsTv = Utils.findRequiredViewAsType(source, R.id.redesigned_item_head_periods, "field 'periodsTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.redesigned_recyclerView_column_list_in_item, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.redesigned_item_head, "method 'onClick'");
    clickView = view;
    // The debouncing listener drops taps that arrive in quick succession, so one tap opens the
    // detail screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ColumnListDetailAdapter.Holder target = this.target;
    // Clearing target first makes a second unbind call land here and throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headImageView = null;
    target.titleTv = null;
    target.periodsTv = null;
    target.recyclerView = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
