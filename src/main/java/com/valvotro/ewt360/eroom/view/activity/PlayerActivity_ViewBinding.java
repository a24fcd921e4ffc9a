/*
 * Binds the views of PlayerActivity, including the video view, list, seek bars and time labels,
 * and sends clicks from four views to its single onClick method. The constructor looks up each
 * view by id in the source view and assigns it to a field of the target. For the play, download,
 * voice and menu views it also adds a debouncing click listener. It keeps those four views in its
 * own fields, so unbind can null the target's fields and detach all four listeners. Calling unbind
 * again throws.
 */
package com.valvotro.ewt360.eroom.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.eroom.R;

public class PlayerActivity_ViewBinding implements Unbinder {
    private PlayerActivity target;
    /**
     * These four fields mirror the views that get click listeners, so unbind can detach them
     * later; the menu view is held only here, not in the target.
     */
    private View playView;
    private View downloadView;
    private View voiceView;
    private View menuView;

    @UiThread
    public PlayerActivity_ViewBinding(final PlayerActivity target, View source) {
        this.target = target;

        // The top and bottom bars are bound as plain View, with no type check beyond being
        // present.
        target.mTopView = Utils.findRequiredView(source, R.id.top_layout, "field 'mTopView'");
        target.mBottomView = Utils.findRequiredView(source, R.id.bottom_layout, "field 'mBottomView'");
        target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.subject_name, "field 'mNameTextView'", TextView.class);
        target.mVideo = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'mVideo'", VideoView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
        target.mPlayTime = Utils.findRequiredViewAsType(source, R.id.play_time, "field 'mPlayTime'", TextView.class);
        target.mDurationTime = Utils.findRequiredViewAsType(source, R.id.total_time, "field 'mDurationTime'", TextView.class);
        View view;
        // The description text names both the field and the handler, so a missing view reports
        // both in the error.
        view = Utils.findRequiredView(source, R.id.play_btn, "field 'mPlay' and method 'onClick'");
        target.mPlay = Utils.castView(view, R.id.play_btn, "field 'mPlay'", ImageView.class);
        playView = view;
        // Every listener forwards to the same onClick, which must tell the buttons apart by the
        // clicked view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'mSeekBar'", SeekBar.class);
        target.mVoiceSeekBar = Utils.findRequiredViewAsType(source, R.id.mySeekBar, "field 'mVoiceSeekBar'", SeekBar.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
        target.mImageView = Utils.findRequiredView(source, R.id.imageView, "field 'mImageView'");
        // Unlike the play and voice buttons, the download view is stored without a cast, so any
        // view type is accepted.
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
        // This lookup only wires a click handler; no target field receives the view.
        view = Utils.findRequiredView(source, R.id.menu, "method 'onClick'");
        menuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PlayerActivity target = this.target;
        // Fails fast on a second unbind instead of clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopView = null;
        target.mBottomView = null;
        target.mNameTextView = null;
        target.mVideo = null;
        target.mListView = null;
        target.mPlayTime = null;
        target.mDurationTime = null;
        target.mPlay = null;
        target.mSeekBar = null;
        target.mVoiceSeekBar = null;
        target.mLoadingView = null;
        target.mImageView = null;
        target.mDownloadView = null;
        target.mVoiceView = null;
        target.mOverView = null;

        // All four listeners are removed because each anonymous listener holds the final target
        // reference.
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
