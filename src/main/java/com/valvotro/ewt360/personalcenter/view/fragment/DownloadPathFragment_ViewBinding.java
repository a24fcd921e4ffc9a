/*
 * Connects DownloadPathFragment's fields to views in its inflated layout and routes taps on both
 * storage rows to its onclick method; unbind reverses this. Every lookup is a required one, so a
 * missing id fails at bind time with a message naming the field. The two row views are also kept
 * here, because unbind must clear their click listeners after the fragment's own fields have been
 * nulled.
 */
package com.valvotro.ewt360.personalcenter.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.personalcenter.R;

public class DownloadPathFragment_ViewBinding implements Unbinder {
  private DownloadPathFragment target;

  private View phoneLayoutView;
  private View sdcardLayoutView;

  @UiThread
  public DownloadPathFragment_ViewBinding(final DownloadPathFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.id_download_path_phone_layout, "field 'phoneLayout' and method 'onclick'");
    target.phoneLayout = view;
    phoneLayoutView = view;
    // DebouncingOnClickListener ignores a tap that follows another before the main thread has run
    // its reset, so a quick double tap reaches onclick once and opens a single dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.phoneSize = Utils.findRequiredViewAsType(source, R.id.id_download_path_phone_size, "field 'phoneSize'", TextView.class);
    target.phoneBar = Utils.findRequiredViewAsType(source, R.id.id_download_path_phone_bar, "field 'phoneBar'", ProgressBar.class);
    target.phoneSelect = Utils.findRequiredViewAsType(source, R.id.id_download_path_phone_select, "field 'phoneSelect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.id_download_path_sdcard_layout, "field 'sdcardLayout' and method 'onclick'");
    target.sdcardLayout = view;
    sdcardLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.sdcardSize = Utils.findRequiredViewAsType(source, R.id.id_download_path_sdcard_size, "field 'sdcardSize'", TextView.class);
    target.sdcardBar = Utils.findRequiredViewAsType(source, R.id.id_download_path_sdcard_bar, "field 'sdcardBar'", ProgressBar.class);
    target.sdcardSelect = Utils.findRequiredViewAsType(source, R.id.id_download_path_sdcard_select, "field 'sdcardSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadPathFragment target = this.target;
    // target is cleared first, so a second unbind call throws IllegalStateException instead of
    // touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneLayout = null;
    target.phoneSize = null;
    target.phoneBar = null;
    target.phoneSelect = null;
    target.sdcardLayout = null;
    target.sdcardSize = null;
    target.sdcardBar = null;
    target.sdcardSelect = null;

    // Removing the listeners drops the anonymous classes' references to the fragment, so these
    // views no longer keep it reachable.
    phoneLayoutView.setOnClickListener(null);
    phoneLayoutView = null;
    sdcardLayoutView.setOnClickListener(null);
    sdcardLayoutView = null;
  }
}
