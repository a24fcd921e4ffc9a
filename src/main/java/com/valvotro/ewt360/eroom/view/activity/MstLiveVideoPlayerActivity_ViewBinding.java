/*
 * Wires a MstLiveVideoPlayerActivity to the views of its live player screen. The constructor finds
 * each required view under the source root by id, checks its class where the field is typed, and
 * assigns it to the activity. It also attaches a debounced click listener to six of these views,
 * and every listener forwards the tapped view to the activity's single onClick. Those six views
 * are also kept here, so unbind can detach their listeners after it has nulled the activity's
 * fields. unbind may run only once per binding; a second call throws.
 */
package com.valvotro.ewt360.eroom.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ijk.widget.IjkVideoView;
import com.valvotro.commom.ui.widget.ClearEditText;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.live.view.AnswersView;
import com.valvotro.ewt360.eroom.live.view.GiftAndGuardView;
import com.valvotro.ewt360.eroom.live.view.TopThreeView;

import master.flame.danmaku.ui.widget.DanmakuView;

public class MstLiveVideoPlayerActivity_ViewBinding implements Unbinder {
    /**
     * Cleared at the start of unbind and used as the guard that lets unbind run only once.
     */
    private MstLiveVideoPlayerActivity target;

    /**
     * Each of these six fields holds a view that got a click listener, so unbind can detach it.
     * The two back views have no field in the activity, which makes these fields the only
     * references to them.
     */
    private View refreshView;
    private View sendMsgView;
    private View danOnoffView;
    private View giftBtnView;
    private View noTeacherBackView;
    private View liveBackView;

    @UiThread
    public MstLiveVideoPlayerActivity_ViewBinding(final MstLiveVideoPlayerActivity target, View source) {
        this.target = target;

        View view;
        // Plain findRequiredView lookups skip the class check. Views fetched with
        // findRequiredViewAsType are cast to the given class and fail if the layout holds a
        // different one.
        target.mControlBar = Utils.findRequiredView(source, R.id.live_player_control_bar, "field 'mControlBar'");
        target.mTopView = Utils.findRequiredView(source, R.id.top_layout, "field 'mTopView'");
        target.mBottomView = Utils.findRequiredView(source, R.id.bottom_layout, "field 'mBottomView'");
        target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.subject_name, "field 'mNameTextView'", TextView.class);
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.mst_videoview, "field 'mVideoView'", IjkVideoView.class);
        target.mDanmakuView = Utils.findRequiredViewAsType(source, R.id.live_player_danmaku, "field 'mDanmakuView'", DanmakuView.class);
        target.mHudView = Utils.findRequiredViewAsType(source, R.id.hud_view, "field 'mHudView'", TableLayout.class);
        // Every click handler here calls the same onClick(v), so the activity must tell the
        // buttons apart by the view it receives, for example by its id.
        view = Utils.findRequiredView(source, R.id.btnRefresh, "field 'mRefresh' and method 'onClick'");
        target.mRefresh = Utils.castView(view, R.id.btnRefresh, "field 'mRefresh'", ImageView.class);
        refreshView = view;
        // Because of the debouncing wrapper, a second tap that lands before the main thread
        // re-enables clicks is dropped, so a fast double tap on refresh calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mEdtLiveMessage = Utils.findRequiredViewAsType(source, R.id.edtLiveMessage, "field 'mEdtLiveMessage'", ClearEditText.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
        target.mImageView = Utils.findRequiredView(source, R.id.loading_imageview, "field 'mImageView'");
        // The send button is typed as TextView, so the cast accepts a Button or any other TextView
        // subclass in the layout.
        view = Utils.findRequiredView(source, R.id.btnLiveSendMsg, "field 'mBtnSendMsg' and method 'onClick'");
        target.mBtnSendMsg = Utils.castView(view, R.id.btnLiveSendMsg, "field 'mBtnSendMsg'", TextView.class);
        sendMsgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivLiveDanOnoff, "field 'mIvDanOnoff' and method 'onClick'");
        target.mIvDanOnoff = Utils.castView(view, R.id.ivLiveDanOnoff, "field 'mIvDanOnoff'", ImageView.class);
        danOnoffView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mWatcherNumber = Utils.findRequiredViewAsType(source, R.id.tvLiveWatcherNumber, "field 'mWatcherNumber'", TextView.class);
        target.noTeacherView = Utils.findRequiredViewAsType(source, R.id.live_video_player_no_teacher_layout, "field 'noTeacherView'", RelativeLayout.class);
        target.playTime = Utils.findRequiredViewAsType(source, R.id.live_video_player_play_time, "field 'playTime'", TextView.class);
        target.mAdminTip = Utils.findRequiredView(source, R.id.live_player_admin_tip, "field 'mAdminTip'");
        target.mAdminTip1 = Utils.findRequiredViewAsType(source, R.id.live_player_admin_tip1, "field 'mAdminTip1'", TextView.class);
        target.mAdminTip2 = Utils.findRequiredViewAsType(source, R.id.live_player_admin_tip2, "field 'mAdminTip2'", TextView.class);
        target.mTopThreeView = Utils.findRequiredViewAsType(source, R.id.live_player_top_three, "field 'mTopThreeView'", TopThreeView.class);
        target.mAnswersView = Utils.findRequiredViewAsType(source, R.id.live_player_answer, "field 'mAnswersView'", AnswersView.class);
        target.mForbiddenView = Utils.findRequiredView(source, R.id.live_player_forbidden_layout, "field 'mForbiddenView'");
        target.mForbiddenTv = Utils.findRequiredViewAsType(source, R.id.live_player_forbidden_msg, "field 'mForbiddenTv'", TextView.class);
        target.mAnswerResultLayout = Utils.findRequiredView(source, R.id.live_player_answer_result_layout, "field 'mAnswerResultLayout'");
        target.mAnswerResultImg = Utils.findRequiredViewAsType(source, R.id.live_player_answer_result_img, "field 'mAnswerResultImg'", ImageView.class);
        target.mAnswerResultMsgTv = Utils.findRequiredViewAsType(source, R.id.live_player_answer_result_msg, "field 'mAnswerResultMsgTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.live_player_gift_btn, "field 'mGiftBtn' and method 'onClick'");
        target.mGiftBtn = Utils.castView(view, R.id.live_player_gift_btn, "field 'mGiftBtn'", ImageView.class);
        giftBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mGiftAndGuardView = Utils.findRequiredViewAsType(source, R.id.live_player_gift_and_guard, "field 'mGiftAndGuardView'", GiftAndGuardView.class);
        // Looked up only for its click handler: the description names no field, and nothing is
        // assigned to the activity.
        view = Utils.findRequiredView(source, R.id.no_teacher_back, "method 'onClick'");
        noTeacherBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_back, "method 'onClick'");
        liveBackView = view;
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
        MstLiveVideoPlayerActivity target = this.target;
        // The target is read into a local and the field is nulled before any other work, so a
        // second unbind hits this check and throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the activity's references lets the view hierarchy be released even while the
        // activity object lives on. Any later use of these fields in the activity will see null.
        target.mControlBar = null;
        target.mTopView = null;
        target.mBottomView = null;
        target.mNameTextView = null;
        target.mVideoView = null;
        target.mDanmakuView = null;
        target.mHudView = null;
        target.mRefresh = null;
        target.mEdtLiveMessage = null;
        target.mLoadingView = null;
        target.mImageView = null;
        target.mBtnSendMsg = null;
        target.mIvDanOnoff = null;
        target.mWatcherNumber = null;
        target.noTeacherView = null;
        target.playTime = null;
        target.mAdminTip = null;
        target.mAdminTip1 = null;
        target.mAdminTip2 = null;
        target.mTopThreeView = null;
        target.mAnswersView = null;
        target.mForbiddenView = null;
        target.mForbiddenTv = null;
        target.mAnswerResultLayout = null;
        target.mAnswerResultImg = null;
        target.mAnswerResultMsgTv = null;
        target.mGiftBtn = null;
        target.mGiftAndGuardView = null;

        // Listeners are removed last. Each anonymous listener captured the activity, so leaving
        // them on the views would keep the activity reachable through the hierarchy.
        refreshView.setOnClickListener(null);
        refreshView = null;
        sendMsgView.setOnClickListener(null);
        sendMsgView = null;
        danOnoffView.setOnClickListener(null);
        danOnoffView = null;
        giftBtnView.setOnClickListener(null);
        giftBtnView = null;
        noTeacherBackView.setOnClickListener(null);
        noTeacherBackView = null;
        liveBackView.setOnClickListener(null);
        liveBackView = null;
    }
}
