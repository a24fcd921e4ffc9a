/*
 * Connects AboutFragment's three view fields to views in an inflated layout and releases them
 * later. The constructor looks each view up by id and expected type and fails if one is absent or
 * of another type. unbind clears the fields and may run only once.
 */
package com.valvotro.ewt360.personalcenter.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.personalcenter.R;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  @UiThread
  public AboutFragment_ViewBinding(AboutFragment target, View source) {
    this.target = target;

    target.downloadedicon = Utils.findRequiredViewAsType(source, R.id.downloadedicon, "field 'downloadedicon'", ImageView.class);
    target.tvBeta = Utils.findRequiredViewAsType(source, R.id.text_beta, "field 'tvBeta'", TextView.class);
    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.text1, "field 'tvVersionName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutFragment target = this.target;
    // A second unbind throws instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.downloadedicon = null;
    target.tvBeta = null;
    target.tvVersionName = null;
  }
}
