/*
 * Binds the four selected-state images of the video settings page and the four row layouts whose
 * clicks go to the fragment's onclick, through debouncing listeners. Two rows, MediaCodec-first
 * and avcodec, are also stored in fields on the fragment; the auto-choose and OpenSL ES rows get
 * only a listener. unbind nulls the six bound fields, detaches all four listeners and throws if it
 * is called a second time.
 */
package com.valvotro.ewt360.personalcenter.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.personalcenter.R;

public class VideoSettingsFragment_ViewBinding implements Unbinder {
  private VideoSettingsFragment target;

  /**
   * Holds the auto-choose row so that unbind can remove its listener.
   */
  private View view2131755872;

  /**
   * Holds the OpenSL ES row for the same listener removal.
   */
  private View view2131755875;

  /**
   * Holds the MediaCodec-first row, which is also stored in the fragment's mMediacodecLayout.
   */
  private View view2131755878;

  /**
   * Holds the avcodec row, which is also stored in the fragment's mAvcodecLayout.
   */
  private View view2131755881;

  @UiThread
  public VideoSettingsFragment_ViewBinding(final VideoSettingsFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the view, naming the field it was meant for.
    target.mSettingsVideoAutoChoose = Utils.findRequiredViewAsType(source, R.id.settings_video_auto_choose_img, "field 'mSettingsVideoAutoChoose'", ImageView.class);
    target.mSettingsVideoMediacodecFirst = Utils.findRequiredViewAsType(source, R.id.settings_video_mediacodec_first_img, "field 'mSettingsVideoMediacodecFirst'", ImageView.class);
    target.mSettingsVideoAvcodecOnly = Utils.findRequiredViewAsType(source, R.id.settings_video_avcodec_img, "field 'mSettingsVideoAvcodecOnly'", ImageView.class);
    target.mSettingsVideoOpenslEs = Utils.findRequiredViewAsType(source, R.id.settings_video_opensl_es_img, "field 'mSettingsVideoOpenslEs'", ImageView.class);
    view = Utils.findRequiredView(source, R.viewid.settings_video_mediacodec_first_layout, "field 'mMediacodecLayout' and method 'onclick'");
    // This row is both bound as a field and wired to onclick, so one view serves both.
    target.mMediacodecLayout = view;
    view2131755878 = view;
    // The debouncing listener ignores a rapid repeat tap, so one tap changes the setting only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.viewid.settings_video_avcodec_layout, "field 'mAvcodecLayout' and method 'onclick'");
    target.mAvcodecLayout = view;
    view2131755881 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // This row is wired for clicks only; the fragment keeps no field for it.
    view = Utils.findRequiredView(source, R.viewid.settings_video_auto_choose_layout, "method 'onclick'");
    view2131755872 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // Tapping the OpenSL ES row reaches the same onclick, which flips that flag.
    view = Utils.findRequiredView(source, R.viewid.settings_video_opensl_es_layout, "method 'onclick'");
    view2131755875 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoSettingsFragment target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the six fields set in the constructor are cleared; the two click-only rows have no
    // field.
    target.mSettingsVideoAutoChoose = null;
    target.mSettingsVideoMediacodecFirst = null;
    target.mSettingsVideoAvcodecOnly = null;
    target.mSettingsVideoOpenslEs = null;
    target.mMediacodecLayout = null;
    target.mAvcodecLayout = null;

    // All four listeners are removed so that the rows stop holding a reference to the fragment.
    view2131755878.setOnClickListener(null);
    view2131755878 = null;
    view2131755881.setOnClickListener(null);
    view2131755881 = null;
    view2131755872.setOnClickListener(null);
    view2131755872 = null;
    view2131755875.setOnClickListener(null);
    view2131755875 = null;
  }
}
