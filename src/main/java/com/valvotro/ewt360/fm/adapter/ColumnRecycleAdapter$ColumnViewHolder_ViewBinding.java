/*
 * Binds a ColumnRecycleAdapter.ColumnViewHolder to its item view. The constructor resolves seven
 * required child views of the item layout by id and assigns them to the holder's fields with their
 * expected types, and unbind sets those same fields back to null. No click listener is set here,
 * since the holder attaches its row click in its own bind.
 */
package com.valvotro.ewt360.fm.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.view.widget.AllRoundImageView;

public class ColumnRecycleAdapter$ColumnViewHolder_ViewBinding implements Unbinder {
  private ColumnRecycleAdapter.ColumnViewHolder target;

  @UiThread
  public ColumnRecycleAdapter$ColumnViewHolder_ViewBinding(ColumnRecycleAdapter.ColumnViewHolder target,
      View source) {
    this.target = target;

    // Every lookup fails at once if the id is missing from the layout or the view has another
    // type, so the holder never gets a null field.
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_item_column_rl, "field 'mLayout'", RelativeLayout.class);
    target.contentImg = Utils.findRequiredViewAsType(source, R.id.img_item_column_bg, "field 'contentImg'", AllRoundImageView.class);
    target.newImg = Utils.findRequiredViewAsType(source, R.id.img_item_column_new, "field 'newImg'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_item_column_title, "field 'titleTv'", TextView.class);
    target.nameAndPeriodsTv = Utils.findRequiredViewAsType(source, R.id.tv_item_column_name_and_periods, "field 'nameAndPeriodsTv'", TextView.class);
    target.haveListenedTv = Utils.findRequiredViewAsType(source, R.id.tv_item_column_have_listened, "field 'haveListenedTv'", TextView.class);
    target.listenNumTv = Utils.findRequiredViewAsType(source, R.id.tv_item_column_listen_num, "field 'listenNumTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColumnRecycleAdapter.ColumnViewHolder target = this.target;
    // A second unbind finds target already cleared and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.contentImg = null;
    target.newImg = null;
    target.titleTv = null;
    target.nameAndPeriodsTv = null;
    target.haveListenedTv = null;
    target.listenNumTv = null;
  }
}
