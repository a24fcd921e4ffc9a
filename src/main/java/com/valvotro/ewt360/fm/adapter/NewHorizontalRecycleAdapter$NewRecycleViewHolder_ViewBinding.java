/*
 * Connects the @BindView fields of NewHorizontalRecycleAdapter.NewRecycleViewHolder to views found
 * by id under a source view, and clears them again on unbind.
 */
package com.valvotro.ewt360.fm.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.view.widget.ShadowImageView;

public class NewHorizontalRecycleAdapter$NewRecycleViewHolder_ViewBinding implements Unbinder {
  private NewHorizontalRecycleAdapter.NewRecycleViewHolder target;

  @UiThread
  public NewHorizontalRecycleAdapter$NewRecycleViewHolder_ViewBinding(NewHorizontalRecycleAdapter.NewRecycleViewHolder target, View source) {
    this.target = target;

    target.contentImg = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_img_new_item, "field 'contentImg'", ShadowImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_tv_new_item_title, "field 'titleTv'", TextView.class);
    target.LableTv = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_tv_new_item_label, "field 'LableTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewHorizontalRecycleAdapter.NewRecycleViewHolder target = this.target;
    // A second unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentImg = null;
    target.titleTv = null;
    target.LableTv = null;
  }
}
