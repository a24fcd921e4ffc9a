/*
 * Looks up the guard row's rank text, rank image, name and contribution views in the row view and
 * stores them in the holder's fields. Each lookup throws if the id is missing or the view has a
 * different type. unbind nulls every field and the target, and a repeated call throws.
 */
package com.valvotro.ewt360.eroom.live.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.eroom.R;

public class GuardAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GuardAdapter.ViewHolder target;

  @UiThread
  public GuardAdapter$ViewHolder_ViewBinding(GuardAdapter.ViewHolder target, View source) {
    this.target = target;

    target.itemGuardIndexTv = Utils.findRequiredViewAsType(source, R.id.item_guard_index_tv, "field 'itemGuardIndexTv'", TextView.class);
    target.itemGuardIndexIv = Utils.findRequiredViewAsType(source, R.id.item_guard_index_iv, "field 'itemGuardIndexIv'", ImageView.class);
    target.itemGuardName = Utils.findRequiredViewAsType(source, R.id.item_guard_name, "field 'itemGuardName'", TextView.class);
    target.itemGuardNum = Utils.findRequiredViewAsType(source, R.id.item_guard_num, "field 'itemGuardNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuardAdapter.ViewHolder target = this.target;
    // Nulling the target below makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemGuardIndexTv = null;
    target.itemGuardIndexIv = null;
    target.itemGuardName = null;
    target.itemGuardNum = null;
  }
}
