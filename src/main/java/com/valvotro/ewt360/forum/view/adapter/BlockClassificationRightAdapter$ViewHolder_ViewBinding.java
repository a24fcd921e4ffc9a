/*
 * Binds a BlockClassificationRightAdapter.ViewHolder to its row: the constructor looks up six
 * required child views under the source view by id and stores them in the holder, and unbind sets
 * all six fields and the kept target back to null.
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

public class BlockClassificationRightAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BlockClassificationRightAdapter.ViewHolder target;

  @UiThread
  public BlockClassificationRightAdapter$ViewHolder_ViewBinding(BlockClassificationRightAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Only this lookup is untyped, because contentView is a plain View in the holder.
    target.contentView = Utils.findRequiredView(source, R.id.ll_right_block, "field 'contentView'");
    target.imgBlock = Utils.findRequiredViewAsType(source, R.id.img_block, "field 'imgBlock'", ImageView.class);
    target.tvBlockName = Utils.findRequiredViewAsType(source, R.id.tv_block_name, "field 'tvBlockName'", TextView.class);
    target.tvBlockNameDetail = Utils.findRequiredViewAsType(source, R.id.tv_block_name_detail, "field 'tvBlockNameDetail'", TextView.class);
    target.tvBlockAttention = Utils.findRequiredViewAsType(source, R.id.tv_block_attention, "field 'tvBlockAttention'", TextView.class);
    // The field name and the layout id differ: img_block_drag_handle fills imgBlockSort.
    target.imgBlockSort = Utils.findRequiredViewAsType(source, R.id.img_block_drag_handle, "field 'imgBlockSort'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlockClassificationRightAdapter.ViewHolder target = this.target;
    // A second unbind finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentView = null;
    target.imgBlock = null;
    target.tvBlockName = null;
    target.tvBlockNameDetail = null;
    target.tvBlockAttention = null;
    target.imgBlockSort = null;
  }
}
