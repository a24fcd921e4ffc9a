/*
 * Binds a hot radio station cell's holder. The constructor finds the shadowed cover image, title,
 * label and listen count views by id and stores them on the holder, each cast to its declared
 * type. unbind nulls the four fields and the stored target, and throws IllegalStateException if
 * called again after that.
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

public class HotGridViewAdapter$Holder_ViewBinding implements Unbinder {
  private HotGridViewAdapter.Holder target;

  @UiThread
  public HotGridViewAdapter$Holder_ViewBinding(HotGridViewAdapter.Holder target, View source) {
    this.target = target;

    // The cover is looked up as ShadowImageView, the widget whose radius, inset and size setters
    // the adapter's bind calls.
    target.contentImg = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_img_hot_item, "field 'contentImg'", ShadowImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_tv_hot_item_title, "field 'titleTv'", TextView.class);
    target.lableTv = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_tv_hot_item_label, "field 'lableTv'", TextView.class);
    target.listenNumTv = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_tv_hot_item_listen_num, "field 'listenNumTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotGridViewAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentImg = null;
    target.titleTv = null;
    target.lableTv = null;
    target.listenNumTv = null;
  }
}
