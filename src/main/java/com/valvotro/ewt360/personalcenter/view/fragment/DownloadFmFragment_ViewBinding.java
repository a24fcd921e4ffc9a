/*
 * Binds DownloadFmFragment's two tab buttons and its ViewPager from the inflated layout, and sends
 * clicks on either tab to the fragment's onClick through a DebouncingOnClickListener. Each lookup
 * throws if the id is missing or the view has the wrong type. The tab views are also kept here so
 * unbind can remove their listeners after clearing the fragment's fields.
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

public class DownloadFmFragment_ViewBinding implements Unbinder {
  private DownloadFmFragment target;

  private View downingBtnView;
  private View downedBtnView;

  @UiThread
  public DownloadFmFragment_ViewBinding(final DownloadFmFragment target, View source) {
    this.target = target;

    View view;
    // The view is fetched untyped first so the same object can take the click listener once
    // castView has checked that it is a TextView.
    view = Utils.findRequiredView(source, R.viewid.fragment_download_video_downing_btn, "field 'downloadingBtn' and method 'onClick'");
    target.downloadingBtn = Utils.castView(view, R.viewid.fragment_download_video_downing_btn, "field 'downloadingBtn'", TextView.class);
    downingBtnView = view;
    // The debouncing listener filters rapid repeat clicks before the fragment's onClick switches
    // pages.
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
    // The pager needs no listener here, so a single typed lookup is enough.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.fragment_download_video_viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadFmFragment target = this.target;
    // Without this guard, a second unbind would reach the already-cleared tab view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.downloadingBtn = null;
    target.downloadedBtn = null;
    target.viewPager = null;

    // Clearing each listener releases the fragment reference that the anonymous listener captured
    // as target.
    downingBtnView.setOnClickListener(null);
    downingBtnView = null;
    downedBtnView.setOnClickListener(null);
    downedBtnView = null;
  }
}
