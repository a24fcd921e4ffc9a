/*
 * Binds a ForumGridViewAdapter.ViewHolder to its grid cell: the constructor finds the required
 * container, icon and label views under the source view, and unbind nulls the three fields and the
 * kept target.
 */
package com.valvotro.ewt360.forum.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.forum.R;

public class ForumGridViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ForumGridViewAdapter.ViewHolder target;

  @UiThread
  public ForumGridViewAdapter$ViewHolder_ViewBinding(ForumGridViewAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if its id is missing from the inflated layout.
    target.contentView = Utils.findRequiredView(source, R.id.ll_item_gridview, "field 'contentView'");
    target.iv = Utils.findRequiredViewAsType(source, R.id.im_forum_my_attention, "field 'iv'", ImageView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv_forum_my_attention, "field 'tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumGridViewAdapter.ViewHolder target = this.target;
    // Unbind works once; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentView = null;
    target.iv = null;
    target.tv = null;
  }
}
