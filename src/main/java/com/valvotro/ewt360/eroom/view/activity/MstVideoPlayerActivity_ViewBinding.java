/*
 * Binds a MstVideoPlayerActivity to the views of its playback screen. The constructor finds each
 * required view under the source root and assigns it to the activity. It also sets debounced click
 * listeners on the play, download, voice and menu views, and each listener passes the tapped view
 * to the activity's onClick. unbind, which is allowed once, nulls the activity's fields and then
 * removes those four listeners through the views kept in this object.
 */
package com.valvotro.ewt360.eroom.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ijk.widget.IjkVideoView;
import com.valvotro.commom.ui.widget.LoadMoreListView;
import com.valvotro.ewt360.eroom.R;

public class MstVideoPlayerActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled at the start of unbind; null means the bindings are
     * already gone.
     */
    private MstVideoPlayerActivity target;

    /**
     * Kept so unbind can detach the listeners. menuView is the only reference to the menu view,
     * because the activity has no field for it.
     */
    private View playView;
    private View downloadView;
    private View voiceView;
    private View menuView;

    @UiThread
    public MstVideoPlayerActivity_ViewBinding(final MstVideoPlayerActivity target, View source) {
        this.target = target;

        View view;
        // The top and bottom bars are fetched without a class check and stay plain Views.
        target.mTopView = Utils.findRequiredView(source, R.id.top_layout, "field 'mTopView'");
        target.mBottomView = Utils.findRequiredView(source, R.id.bottom_layout, "field 'mBottomView'");
        target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.subject_name, "field 'mNameTextView'", TextView.class);
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.mst_videoview, "field 'mVideoView'", IjkVideoView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.arc_video_listView, "field 'mListView'", LoadMoreListView.class);
        target.mPlayTime = Utils.findRequiredViewAsType(source, R.id.play_time, "field 'mPlayTime'", TextView.class);
        target.mDurationTime = Utils.findRequiredViewAsType(source, R.id.total_time, "field 'mDurationTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.play_btn, "field 'mPlay' and method 'onClick'");
        target.mPlay = Utils.castView(view, R.id.play_btn, "field 'mPlay'", ImageView.class);
        playView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'mSeekBar'", SeekBar.class);
        // Two separate SeekBars are bound: mSeekBar from id seekbar and mVoiceSeekBar from id
        // mySeekBar. If the layout swapped these ids, the type check would not catch it, because
        // both views have the same class.
        target.mVoiceSeekBar = Utils.findRequiredViewAsType(source, R.id.mySeekBar, "field 'mVoiceSeekBar'", SeekBar.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
        target.mimageViewRefresh = Utils.findRequiredView(source, R.id.imageViewRefresh, "field 'mimageViewRefresh'");
        target.mImageView = Utils.findRequiredView(source, R.id.imageView, "field 'mImageView'");
        // The download button is stored without a cast, so any view class in the layout is
        // accepted here.
        view = Utils.findRequiredView(source, R.id.btn_download, "field 'mDownloadView' and method 'onClick'");
        target.mDownloadView = view;
        downloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_voice, "field 'mVoiceView' and method 'onClick'");
        target.mVoiceView = Utils.castView(view, R.id.btn_voice, "field 'mVoiceView'", ImageView.class);
        voiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mOverView = Utils.findRequiredViewAsType(source, R.id.overTextView, "field 'mOverView'", TextView.class);
        target.mLinearLayoutRefresh = Utils.findRequiredViewAsType(source, R.id.llText, "field 'mLinearLayoutRefresh'", LinearLayout.class);
        target.mSeekInfo = Utils.findRequiredViewAsType(source, R.id.gesture_progress_layout, "field 'mSeekInfo'", RelativeLayout.class);
        target.mSeekDistance = Utils.findRequiredViewAsType(source, R.id.gesture_iv_progress, "field 'mSeekDistance'", TextView.class);
        target.mSeekTimeText = Utils.findRequiredViewAsType(source, R.id.geture_tv_progress_time, "field 'mSeekTimeText'", TextView.class);
        // Bound only for clicks; no activity field receives this view.
        view = Utils.findRequiredView(source, R.id.menu, "method 'onClick'");
        menuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MstVideoPlayerActivity target = this.target;
        // Throws on a repeated unbind, because the first call left target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopView = null;
        target.mBottomView = null;
        target.mNameTextView = null;
        target.mVideoView = null;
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
        target.mSeekInfo = null;
        target.mSeekDistance = null;
        target.mSeekTimeText = null;

        // Removing each listener drops the views' hold on the activity, which the anonymous
        // listener classes captured.
        playView.setOnClickListener(null);
        playView = null;
        downloadView.setOnClickListener(null);
        downloadView = null;
        voiceView.setOnClickListener(null);
        voiceView = null;
        menuView.setOnClickListener(null);
        menuView = null;
    }
}
