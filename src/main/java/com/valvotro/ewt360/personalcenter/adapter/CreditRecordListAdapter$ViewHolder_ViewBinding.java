/*
 * Binds the date, description and credits TextViews of a credit record row to
 * CreditRecordListAdapter.ViewHolder by id, and throws with the field name if a required view is
 * missing or has another type. unbind nulls all three fields and its holder reference, and a
 * second call throws IllegalStateException.
 */
package com.valvotro.ewt360.personalcenter.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.personalcenter.R;

public class CreditRecordListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CreditRecordListAdapter.ViewHolder holder;

  @UiThread
  public CreditRecordListAdapter$ViewHolder_ViewBinding(CreditRecordListAdapter.ViewHolder holder, View view) {
    this.holder = holder;

    holder.tvDate = Utils.findRequiredViewAsType(view, R.id.user_credit_item_date, "field 'tvDate'", TextView.class);
    holder.tvDes = Utils.findRequiredViewAsType(view, R.id.user_credit_item_des, "field 'tvDes'", TextView.class);
    holder.tvCredits = Utils.findRequiredViewAsType(view, R.id.user_credit_item_credits, "field 'tvCredits'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreditRecordListAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.tvDate = null;
    holder.tvDes = null;
    holder.tvCredits = null;
  }
}
