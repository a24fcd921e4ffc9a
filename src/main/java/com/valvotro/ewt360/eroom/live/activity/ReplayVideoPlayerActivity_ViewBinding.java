/*
 * Binds the replay player's views into ReplayVideoPlayerActivity and routes clicks on the llText
 * view to the activity's onclick method. The constructor looks up the video view, danmaku view,
 * loading views, play-over view, the clickable text view and the media controller. unbind nulls
 * those fields and detaches the click listener.
 */
package com.valvotro.ewt360.eroom.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.widget.arcplayer.ArcMediaController;
import com.valvotro.ewt360.eroom.widget.arcplayer.ArcVideoView;

import master.flame.danmaku.ui.widget.DanmakuView;

public class ReplayVideoPlayerActivity_ViewBinding implements Unbinder {
  private ReplayVideoPlayerActivity target;

  /**
   * Kept here so unbind can still remove the click listener after the activity's own field is
   * cleared.
   */
  private View llTextView;

  @UiThread
  public ReplayVideoPlayerActivity_ViewBinding(final ReplayVideoPlayerActivity target, View source) {
    this.target = target;

    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.mst_videoview, "field 'mVideoView'", ArcVideoView.class);
    target.mDanmakuView = Utils.findRequiredViewAsType(source, R.id.live_player_danmaku, "field 'mDanmakuView'", DanmakuView.class);
    target.mLoadingImageview = Utils.findRequiredViewAsType(source, R.id.loading_imageview, "field 'mLoadingImageview'", ImageView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", LinearLayout.class);
    // Looked up without a type check, so any View class at overTextView is accepted.
    target.mPlayoverView = Utils.findRequiredView(source, R.id.overTextView, "field 'mPlayoverView'");
    View view = Utils.findRequiredView(source, R.id.llText, "field 'mllText' and method 'onclick'");
    target.mllText = view;
    llTextView = view;
    // The debouncing listener collapses clicks fired in quick succession, so onclick is not run
    // repeatedly for one tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onclick(clickedView);
      }
    });
    target.controller = Utils.findRequiredViewAsType(source, R.id.arc_media_controller, "field 'controller'", ArcMediaController.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplayVideoPlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;
    target.mDanmakuView = null;
    target.mLoadingImageview = null;
    target.mLoading = null;
    target.mPlayoverView = null;
    target.mllText = null;
    target.controller = null;

    // Removing the listener stops the anonymous listener from keeping the activity reachable
    // through its captured target.
    llTextView.setOnClickListener(null);
    llTextView = null;
  }
}
