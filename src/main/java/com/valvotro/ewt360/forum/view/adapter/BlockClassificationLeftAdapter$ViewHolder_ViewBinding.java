/*
 * Binds a BlockClassificationLeftAdapter.ViewHolder to its row: the constructor finds the required
 * tv_block TextView under the source view and stores it in tvBlock, and unbind clears both that
 * field and the kept target.
 */
package com.valvotro.ewt360.forum.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.forum.R;

public class BlockClassificationLeftAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BlockClassificationLeftAdapter.ViewHolder target;

  @UiThread
  public BlockClassificationLeftAdapter$ViewHolder_ViewBinding(BlockClassificationLeftAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvBlock = Utils.findRequiredViewAsType(source, R.id.tv_block, "field 'tvBlock'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlockClassificationLeftAdapter.ViewHolder target = this.target;
    // Target is nulled on the first unbind, so any second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBlock = null;
  }
}
