/*
 * Looks up the gift row's image, name and price views in the row view and stores them in the
 * holder's fields. Each lookup throws if the id is missing or the view is of a different type.
 * unbind nulls the fields and the target, and throws if called a second time.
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

public class GiftAdapter$Holder_ViewBinding implements Unbinder {
  private GiftAdapter.Holder target;

  @UiThread
  public GiftAdapter$Holder_ViewBinding(GiftAdapter.Holder target, View source) {
    this.target = target;

    target.mGiftImg = Utils.findRequiredViewAsType(source, R.id.gift_item_img, "field 'mGiftImg'", ImageView.class);
    target.mGiftName = Utils.findRequiredViewAsType(source, R.id.gift_item_name, "field 'mGiftName'", TextView.class);
    target.mGiftPrice = Utils.findRequiredViewAsType(source, R.id.gift_item_price, "field 'mGiftPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGiftImg = null;
    target.mGiftName = null;
    target.mGiftPrice = null;
  }
}
