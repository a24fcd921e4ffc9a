/*
 * Binds the seven row views of an FMListAdapter.ViewHolder from an inflated item layout, and later
 * releases them. The constructor looks up each view by resource id, casts it to the declared type
 * and stores it on the holder. unbind nulls the same fields and drops its own reference, so it can
 * run only once per binding.
 */
package com.valvotro.ewt360.fm.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.fm.R;

public class FMListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FMListAdapter.ViewHolder target;

  @UiThread
  public FMListAdapter$ViewHolder_ViewBinding(FMListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required. A missing id or a view of another type fails here, and the quoted
    // field name appears in that error. tvTag1 is read as an ImageView, matching its declared type
    // in the holder.
    target.mImgType = Utils.findRequiredViewAsType(source, R.id.img_fm_type, "field 'mImgType'", ImageView.class);
    target.mTvTypeName = Utils.findRequiredViewAsType(source, R.id.tv_fm_typename, "field 'mTvTypeName'", TextView.class);
    target.mImgMain = Utils.findRequiredViewAsType(source, R.id.img_fm_back, "field 'mImgMain'", ImageView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
    target.tvTag1 = Utils.findRequiredViewAsType(source, R.id.tv_tag1, "field 'tvTag1'", ImageView.class);
    target.tv_tag2 = Utils.findRequiredViewAsType(source, R.id.tv_tag2, "field 'tv_tag2'", TextView.class);
    target.mFmTopLine = Utils.findRequiredViewAsType(source, R.id.fm_top_line, "field 'mFmTopLine'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FMListAdapter.ViewHolder target = this.target;
    // A second unbind call finds target already null and throws instead of clearing anything
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgType = null;
    target.mTvTypeName = null;
    target.mImgMain = null;
    target.tvLabel = null;
    target.tvTag1 = null;
    target.tv_tag2 = null;
    target.mFmTopLine = null;
  }
}
