/*
 * Binds the two tab TextViews and the ViewPager of DownloadVideoFragment and sends taps on either
 * tab to its onClick. Each tab view is cast to TextView after lookup, and a type mismatch fails at
 * bind time with a message naming the field. Both tab views are also held here so unbind can
 * remove their click listeners.
 */
package com.valvotro.ewt360.personalcenter.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.personalcenter.R;

public class DownloadVideoFragment_ViewBinding implements Unbinder {
  private DownloadVideoFragment target;

  private View downingBtnView;
  private View downedBtnView;

  @UiThread
  public DownloadVideoFragment_ViewBinding(final DownloadVideoFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.viewid.fragment_download_video_downing_btn, "field 'downloadingBtn' and method 'onClick'");
    target.downloadingBtn = Utils.castView(view, R.viewid.fragment_download_video_downing_btn, "field 'downloadingBtn'", TextView.class);
    downingBtnView = view;
    // Both tabs share onClick, which tells them apart by view id. The debouncing listener lets a
    // quick double tap through only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.viewid.fragment_download_video_downed_btn, "field 'downloadedBtn' and method 'onClick'");
    target.downloadedBtn = Utils.castView(view, R.viewid.fragment_download_video_downed_btn, "field 'downloadedBtn'", TextView.class);
    downedBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.fragment_download_video_viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadVideoFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.downloadingBtn = null;
    target.downloadedBtn = null;
    target.viewPager = null;

    downingBtnView.setOnClickListener(null);
    downingBtnView = null;
    downedBtnView.setOnClickListener(null);
    downedBtnView = null;
  }
}
