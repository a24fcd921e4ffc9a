/*
 * Connects ArcVideoPlayerActivity's 26 view fields and 9 click handlers to its layout. The
 * constructor resolves each id under source, casts it to the field's type and attaches debounced
 * listeners. These listeners forward to one of two separate target methods, onClick or onclick.
 * Every clickable view is also kept in a private field of this class. unbind later nulls every
 * activity field and detaches those 9 listeners, after which the binding cannot be used again.
 */
package com.valvotro.ewt360.eroom.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.eroom.R;

public class ArcVideoPlayerActivity_ViewBinding implements Unbinder {
  private ArcVideoPlayerActivity target;

  /**
   * Each click-bound view is kept here only so unbind can remove its listener.
   */
  private View viewPlay;

  private View viewDownload;

  private View viewVoice;

  private View viewPlayAgain;

  private View viewPlayNext;

  private View viewDoHomeWork;

  private View viewPlayComplete;

  private View viewMenu;

  private View viewPlayCompleteBack;

  /**
   * Must be called on the UI thread with a source view that contains every id below. Any missing
   * id throws, naming the field or method it was meant for.
   */
  @UiThread
  public ArcVideoPlayerActivity_ViewBinding(ArcVideoPlayerActivity target, View source) {
    this.target = target;

    View view;
    // Views bound as plain View need no cast, so only their presence is checked.
    target.mTopView = Utils.findRequiredView(source, R.id.top_layout, "field 'mTopView'");
    target.mBottomView = Utils.findRequiredView(source, R.id.bottom_layout, "field 'mBottomView'");
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.subject_name, "field 'mNameTextView'", TextView.class);
    target.m_surfaceView = Utils.findRequiredViewAsType(source, R.id.video_surface_view, "field 'm_surfaceView'", SurfaceView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.mPlayTime = Utils.findRequiredViewAsType(source, R.id.play_time, "field 'mPlayTime'", TextView.class);
    target.mDurationTime = Utils.findRequiredViewAsType(source, R.id.total_time, "field 'mDurationTime'", TextView.class);
    // Play button pattern, repeated for each clickable view: find the view, cast it for the field,
    // remember it for unbind, then attach a debounced listener.
    view = Utils.findRequiredView(source, R.id.arc_play_btn, "field 'mPlay' and method 'onClick'");
    target.mPlay = Utils.castView(view, R.id.arc_play_btn, "field 'mPlay'", ImageView.class);
    viewPlay = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks on any bound view until its
    // re-enable post runs on the main thread. A fast double tap therefore reaches the activity
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The play, download, voice and menu views call onClick. The replay, next, homework and
        // completion views call the separately named onclick.
        target.onClick(v);
      }
    });
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'mSeekBar'", SeekBar.class);
    target.mVoiceSeekBar = Utils.findRequiredViewAsType(source, R.id.mySeekBar, "field 'mVoiceSeekBar'", SeekBar.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    target.mimageViewRefresh = Utils.findRequiredView(source, R.id.imageViewRefresh, "field 'mimageViewRefresh'");
    target.mImageView = Utils.findRequiredView(source, R.id.imageView, "field 'mImageView'");
    view = Utils.findRequiredView(source, R.id.arc_btn_download, "field 'mDownloadView' and method 'onClick'");
    target.mDownloadView = Utils.castView(view, R.id.arc_btn_download, "field 'mDownloadView'", ImageView.class);
    viewDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.arc_btn_voice, "field 'mVoiceView' and method 'onClick'");
    target.mVoiceView = Utils.castView(view, R.id.arc_btn_voice, "field 'mVoiceView'", ImageView.class);
    viewVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mOverView = Utils.findRequiredViewAsType(source, R.id.overTextView, "field 'mOverView'", TextView.class);
    target.mLinearLayoutRefresh = Utils.findRequiredViewAsType(source, R.id.llText, "field 'mLinearLayoutRefresh'", LinearLayout.class);
    target.mTextViewRefresh = Utils.findRequiredViewAsType(source, R.id.tvRefresh, "field 'mTextViewRefresh'", TextView.class);
    target.mSeekInfo = Utils.findRequiredViewAsType(source, R.id.gesture_progress_layout, "field 'mSeekInfo'", RelativeLayout.class);
    target.mSeekDistance = Utils.findRequiredViewAsType(source, R.id.gesture_iv_progress, "field 'mSeekDistance'", TextView.class);
    target.mSeekTimeText = Utils.findRequiredViewAsType(source, R.id.geture_tv_progress_time, "field 'mSeekTimeText'", TextView.class);
    // From here the completion-screen buttons forward to onclick, not onClick, so their handling
    // is separate from the player controls.
    view = Utils.findRequiredView(source, R.id.play_again, "field 'playAgainBtn' and method 'onclick'");
    target.playAgainBtn = Utils.castView(view, R.id.play_again, "field 'playAgainBtn'", TextView.class);
    viewPlayAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_next, "field 'playNextBtn' and method 'onclick'");
    target.playNextBtn = Utils.castView(view, R.id.play_next, "field 'playNextBtn'", TextView.class);
    viewPlayNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.do_home_work, "field 'doHomeWorkBtn' and method 'onclick'");
    target.doHomeWorkBtn = Utils.castView(view, R.id.do_home_work, "field 'doHomeWorkBtn'", TextView.class);
    viewDoHomeWork = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    // playCompleteView stays a plain View, and taps on it also go to onclick.
    view = Utils.findRequiredView(source, R.id.play_complete, "field 'playCompleteView' and method 'onclick'");
    target.playCompleteView = view;
    viewPlayComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    // hotIron is only looked up and gets no listener.
    target.hotIron = Utils.findRequiredView(source, R.id.eroom_hot_iron, "field 'hotIron'");
    // The menu and completion back views have no activity field. Their only reference is held here
    // so unbind can detach them.
    view = Utils.findRequiredView(source, R.id.arc_menu, "method 'onClick'");
    viewMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_complete_back, "method 'onclick'");
    viewPlayCompleteBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArcVideoPlayerActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 26 bound fields are nulled so the activity no longer holds the views.
    target.mTopView = null;
    target.mBottomView = null;
    target.mNameTextView = null;
    target.m_surfaceView = null;
    target.mListView = null;
    target.mPlayTime = null;
    target.mDurationTime = null;
    target.mPlay = null;
    target.mSeekBar = null;
    target.mVoiceSeekBar = null;
    target.mLoadingView = null;
    target.mimageViewRefresh = null;
    target.mImageView = null;
    target.mDownloadView = null;
    target.mVoiceView = null;
    target.mOverView = null;
    target.mLinearLayoutRefresh = null;
    target.mTextViewRefresh = null;
    target.mSeekInfo = null;
    target.mSeekDistance = null;
    target.mSeekTimeText = null;
    target.playAgainBtn = null;
    target.playNextBtn = null;
    target.doHomeWorkBtn = null;
    target.playCompleteView = null;
    target.hotIron = null;

    // The anonymous listeners capture target. Removing them stops the views from keeping the
    // activity reachable after unbind.
    viewPlay.setOnClickListener(null);
    viewPlay = null;
    viewDownload.setOnClickListener(null);
    viewDownload = null;
    viewVoice.setOnClickListener(null);
    viewVoice = null;
    viewPlayAgain.setOnClickListener(null);
    viewPlayAgain = null;
    viewPlayNext.setOnClickListener(null);
    viewPlayNext = null;
    viewDoHomeWork.setOnClickListener(null);
    viewDoHomeWork = null;
    viewPlayComplete.setOnClickListener(null);
    viewPlayComplete = null;
    viewMenu.setOnClickListener(null);
    viewMenu = null;
    viewPlayCompleteBack.setOnClickListener(null);
    viewPlayCompleteBack = null;
  }
}
