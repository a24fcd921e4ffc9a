/*
 * Binds the views of a full-screen video player activity's layout to that activity's fields, using
 * ButterKnife's Unbinder contract and helper methods. It also routes clicks on nine views to the
 * activity's single onClick(View) handler. The constructor looks up each required view by id under
 * the given source view and casts it where a field needs a specific type. Each click handler is
 * wrapped in a DebouncingOnClickListener, which drops a further click that arrives before the
 * previous one's reset has run. The binding keeps its own references to the clickable views so
 * that unbind can detach their listeners. unbind may run only once: it clears the activity's
 * fields and removes every listener.
 */
package com.valvotro.ewt360.core.media;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.android.mediaplayer.widget.MstVideoView;
import com.valvotro.ewt360.core.R;

public class FullScreenVideoPlayerActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null as the already-cleared marker.
     */
    private FullScreenVideoPlayerActivity target;

    /**
     * Clickable views are held here because four of them (back, back_head_play_btn, play_again,
     * play_complete_back) have no field on the activity, so unbind could not otherwise reach them.
     */
    private View gestureTipView;
    private View videoListView;
    private View downloadView;
    private View playNextView;
    private View doHomeWorkView;
    private View backView;
    private View backHeadPlayView;
    private View playAgainView;
    private View playCompleteBackView;

    /**
     * Must run on the main thread, after the activity's layout has been inflated into source.
     */
    @UiThread
    public FullScreenVideoPlayerActivity_ViewBinding(final FullScreenVideoPlayerActivity target, View source) {
        this.target = target;

        View view;
        // The description string is used only in the exception thrown when the id is missing from
        // the layout.
        view = Utils.findRequiredView(source, R.id.gesture_tip, "field 'mGestureTip' and method 'onClick'");
        // The same view goes both to the activity field and to the local copy that unbind needs.
        target.mGestureTip = view;
        gestureTipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All nine views share this handler, so the activity must tell clicks apart by the
                // view passed in.
                target.onClick(v);
            }
        });
        // findRequiredViewAsType does the lookup and the cast in one step; these views get a field
        // but no click handler.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mTitleBar = Utils.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        view = Utils.findRequiredView(source, R.id.video_list, "field 'mMenu' and method 'onClick'");
        // The lookup and cast are split here because the raw View is kept for the listener and the
        // typed one for the field; a wrong view type fails with the field name in the message.
        target.mMenu = Utils.castView(view, R.id.video_list, "field 'mMenu'", ImageView.class);
        videoListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.download, "field 'mDownload' and method 'onClick'");
        target.mDownload = Utils.castView(view, R.id.download, "field 'mDownload'", ImageView.class);
        downloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The layout must provide a DrawerLayout and an MstVideoView at these ids, or binding
        // fails here.
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", MstVideoView.class);
        target.mBackHeadPlayLayout = Utils.findRequiredView(source, R.id.back_head_play_layout, "field 'mBackHeadPlayLayout'");
        target.mBackHeadPlatTv = Utils.findRequiredViewAsType(source, R.id.back_head_play_tv, "field 'mBackHeadPlatTv'", TextView.class);
        target.mHotIron = Utils.findRequiredView(source, R.id.eroom_hot_iron, "field 'mHotIron'");
        target.playCompleteView = Utils.findRequiredView(source, R.id.play_complete, "field 'playCompleteView'");
        view = Utils.findRequiredView(source, R.id.play_next, "field 'playNextBtn' and method 'onClick'");
        target.playNextBtn = Utils.castView(view, R.id.play_next, "field 'playNextBtn'", TextView.class);
        playNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.do_home_work, "field 'doHomeWorkBtn' and method 'onClick'");
        target.doHomeWorkBtn = Utils.castView(view, R.id.do_home_work, "field 'doHomeWorkBtn'", TextView.class);
        doHomeWorkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Bound for its click only, with no activity field, so this local reference is the only
        // handle unbind has.
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.back_head_play_btn, "method 'onClick'");
        backHeadPlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.play_again, "method 'onClick'");
        playAgainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.play_complete_back, "method 'onClick'");
        playCompleteBackView = view;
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
        FullScreenVideoPlayerActivity target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before anything else, so the binding is marked cleared even while
        // the remaining fields are being nulled.
        this.target = null;

        // After this point every bound field on the activity is null, so activity code that runs
        // after unbind must not use them.
        target.mGestureTip = null;
        target.mTitle = null;
        target.mTitleBar = null;
        target.mMenu = null;
        target.mDownload = null;
        target.mDrawerLayout = null;
        target.mVideoView = null;
        target.mBackHeadPlayLayout = null;
        target.mBackHeadPlatTv = null;
        target.mHotIron = null;
        target.playCompleteView = null;
        target.playNextBtn = null;
        target.doHomeWorkBtn = null;

        // Each anonymous listener holds the activity, so removing it stops a late click from
        // reaching the activity and drops that reference.
        gestureTipView.setOnClickListener(null);
        gestureTipView = null;
        videoListView.setOnClickListener(null);
        videoListView = null;
        downloadView.setOnClickListener(null);
        downloadView = null;
        playNextView.setOnClickListener(null);
        playNextView = null;
        doHomeWorkView.setOnClickListener(null);
        doHomeWorkView = null;
        backView.setOnClickListener(null);
        backView = null;
        backHeadPlayView.setOnClickListener(null);
        backHeadPlayView = null;
        playAgainView.setOnClickListener(null);
        playAgainView = null;
        playCompleteBackView.setOnClickListener(null);
        playCompleteBackView = null;
    }
}
