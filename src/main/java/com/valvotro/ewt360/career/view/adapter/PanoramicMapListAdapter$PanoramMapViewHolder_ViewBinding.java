/*
 * Binds the image and the name view of one panoramic-map grid item onto its holder by id, and
 * clears both fields on unbind. A second unbind throws IllegalStateException, because the first
 * call sets target to null.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class PanoramicMapListAdapter$PanoramMapViewHolder_ViewBinding implements Unbinder {
  private PanoramicMapListAdapter.PanoramMapViewHolder target;

  @UiThread
  public PanoramicMapListAdapter$PanoramMapViewHolder_ViewBinding(PanoramicMapListAdapter.PanoramMapViewHolder target, View view) {
    this.target = target;

    target.videoImg = Utils.findRequiredViewAsType(view, R.id.video_img, "field 'videoImg'", ImageView.class);
    // The name field is bound to the videoname_tv id.
    target.mSchoolNameTv = Utils.findRequiredViewAsType(view, R.id.videoname_tv, "field 'mSchoolNameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PanoramicMapListAdapter.PanoramMapViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoImg = null;
    target.mSchoolNameTv = null;
  }
}
