/*
 * Full-screen live-class player that streams the room's RTMP address in an IjkVideoView and draws
 * chat, gift notices and other LiveHelper messages as danmaku over it, along with gifts, timed
 * questions, message bans and admin tips. initEventAndData builds the danmaku view, requests an IM
 * signature, logs in and wires the views. When LiveHelper calls notifyLiveInfo, the presenter's
 * room data reaches showLiveInfo, which joins the chat group, builds playUrl and starts playback
 * once the class has begun. Playback needs Wi-Fi or stored mobile-data consent. The bars auto-hide
 * through uiHandler message 1 and share controlsVisible with the forbidden banner and immersive
 * mode.
 */
package com.valvotro.ewt360.eroom.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.dd.CircularProgressButton;
import com.google.gson.reflect.TypeToken;
import com.ijk.widget.IjkVideoView;
import com.valvotro.android.http.ErrorObserver;
import com.valvotro.android.http.ForumBaseResponse;
import com.valvotro.android.http.error.ExtraErrorException;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.config.NetworkInfo2;
import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.commom.protocol.action.ApiRequester;
import com.valvotro.commom.ui.dialog.CustomDialog;
import com.valvotro.commom.ui.widget.ClearEditText;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.ErrorUtils;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.dataembed.VideoEmbed;
import com.valvotro.ewt360.core.fm.IFmManager;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.api.ServiceFactory;
import com.valvotro.ewt360.eroom.parse.banner.DanmakuParserImpl;
import com.valvotro.ewt360.eroom.contract.LiveRewardContract;
import com.valvotro.ewt360.eroom.live.activity.CurriculumEvaluationActivity;
import com.valvotro.ewt360.eroom.live.activity.EBalanceRechargeActivity;
import com.valvotro.ewt360.eroom.live.view.AnswersView;
import com.valvotro.ewt360.eroom.live.view.GiftAndGuardView;
import com.valvotro.ewt360.eroom.live.view.GiftView;
import com.valvotro.ewt360.eroom.live.view.TopThreeView;
import com.valvotro.ewt360.eroom.model.CurLiveInfoEntity;
import com.valvotro.ewt360.eroom.model.ImGiftMessage;
import com.valvotro.ewt360.eroom.model.ImLiveTimeChangeBean;
import com.valvotro.ewt360.eroom.model.ImPersonalForbidden;
import com.valvotro.ewt360.eroom.model.ImRewardRankListBean;
import com.valvotro.ewt360.eroom.model.ImSendQuestionBean;
import com.valvotro.ewt360.eroom.model.ImSendRightUserBean;
import com.valvotro.ewt360.eroom.model.ImSignEntity;
import com.valvotro.ewt360.eroom.model.ImUserAccountBean;
import com.valvotro.ewt360.eroom.model.LiveAnswerQuestionBean;
import com.valvotro.ewt360.eroom.model.SendGiftBean;
import com.valvotro.ewt360.eroom.model.UserAccountAndGiftType;
import com.valvotro.ewt360.eroom.presenter.MstLivePlayerPresenter;
import com.valvotro.ewt360.eroom.tools.LiveHelper;
import com.valvotro.ewt360.eroom.tools.ResponseCallback;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Registered as a router destination under the alias above. The presenter, created in
 * initPresenter, calls back through the LiveRewardContract.View2 methods, and the player reports
 * to the IMediaPlayer listener methods.
 */
@AliasName("eroom_mst_live_video_player_page")
@Route(path = "/eroom/mst_live_videoplayer_activity")
public class MstLiveVideoPlayerActivity extends BasePresenterActivity<MstLivePlayerPresenter> implements LiveRewardContract.View2, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener {
    /**
     * Room id. The injector reads it from the "liveId" extra, and initEventAndData reads it again
     * with -1 as the default; any negative value stops setup.
     */
    @Autowired(name = "liveId")
    public int liveId;
    @BindView(R.id.live_player_admin_tip)
    View mAdminTip;
    @BindView(R.id.live_player_admin_tip1)
    TextView mAdminTip1;
    @BindView(R.id.live_player_admin_tip2)
    TextView mAdminTip2;
    @BindView(R.id.live_player_answer_result_img)
    ImageView mAnswerResultImg;
    @BindView(R.id.live_player_answer_result_layout)
    View mAnswerResultLayout;
    @BindView(2131624304)
    TextView mAnswerResultMsgTv;
    @BindView(R.id.live_player_answer)
    AnswersView mAnswersView;
    @BindView(R.id.bottom_layout)
    View mBottomView;
    @BindView(R.id.btnLiveSendMsg)
    TextView mBtnSendMsg;
    @BindView(R.id.live_player_control_bar)
    View mControlBar;
    @BindView(R.id.live_player_danmaku)
    DanmakuView mDanmakuView;
    @BindView(R.id.edtLiveMessage)
    ClearEditText mEdtLiveMessage;
    @BindView(R.id.live_player_forbidden_msg)
    TextView mForbiddenTv;
    @BindView(R.id.live_player_forbidden_layout)
    View mForbiddenView;
    @BindView(R.id.live_gift_guard_rl)
    GiftAndGuardView mGiftAndGuardView;
    @BindView(R.id.live_player_gift_btn)
    ImageView mGiftBtn;
    @BindView(R.id.hud_view)
    TableLayout mHudView;
    @BindView(R.id.live_loading_img)
    View mImageView;
    @BindView(R.id.ivLiveDanOnoff)
    ImageView mIvDanOnoff;
    @BindView(R.id.loading)
    View mLoadingView;
    @BindView(R.id.subject_name)
    TextView mNameTextView;
    @BindView(R.id.btnRefresh)
    ImageView mRefresh;
    @BindView(R.id.live_player_top_three)
    TopThreeView mTopThreeView;
    @BindView(R.id.top_layout)
    View mTopView;
    @BindView(R.id.mst_videoview)
    IjkVideoView mVideoView;
    @BindView(R.id.tvLiveWatcherNumber)
    TextView mWatcherNumber;
    /**
     * Timer that hides the admin tip. Each new tip replaces it, so only the latest tip decides
     * when the tip hides.
     */
    private io.reactivex.disposables.Disposable adminTipDisposable;
    /**
     * Timer that hides the forbidden banner, replaced and disposed the same way as
     * adminTipDisposable.
     */
    private io.reactivex.disposables.Disposable forbiddenDisposable;
    private CurLiveInfoEntity liveInfo;
    private ApiRequester protocolAction;
    /**
     * Set in onPause and cleared in onResume. While it is true, onResume restarts playback and
     * NetworkChangeReceiver ignores broadcasts.
     */
    private boolean paused;
    private NetworkChangeReceiver networkReceiver;
    private RotateAnimation refreshAnimation;
    /**
     * RTMP address built in showLiveInfo from ApiUrls.rtmpUrl() plus the room number. It stays
     * empty until then, which playVideo and the refresh button both check.
     */
    private String playUrl;
    private master.flame.danmaku.danmaku.parser.BaseDanmakuParser danmakuParser;
    /**
     * True while this viewer's messages are forbidden. addDanmaku then drops every message except
     * those with background type 1, such as gift notices.
     */
    public boolean forbidden;
    private master.flame.danmaku.danmaku.model.android.DanmakuContext danmakuContext;
    /**
     * Scheduled end of the class in seconds, taken from live info or a live-time-change message.
     * exitLive converts it to milliseconds to decide on the evaluation screen; zero means no end
     * time is known.
     */
    private long presetEndTime;
    /**
     * Whether this class has already been evaluated. When true, exitLive never opens the
     * evaluation screen.
     */
    private boolean evaluated;

    GiftView.GiftClickListener giftListener = new GiftClickListener(this);
    /**
     * Routes each LiveHelper IM callback to the matching show or load method of the activity.
     */
    LiveHelper.LiveHelperListener liveHelperListener = new LiveHelper.LiveHelperListener() {
        @Override
        public void notifyNewMessage(final String userId, final String nickName, final String text, boolean likes, boolean cctv, int count, int colorType) {
            // Chat text becomes a live danmaku with colorType as its background type, so the
            // forbidden flag can filter it.
            addDanmaku(true, text, userId, likes, cctv, count, colorType);
        }

        @Override
        public void notifyTotalOnlinePeople(String peopleNum) {
            mWatcherNumber.setText(peopleNum);
        }

        @Override
        public void messageForbidden(boolean forbidden, String hint) {
            setMessageForbidden(forbidden, hint);
        }

        @Override
        public void notifyNewManagerMessage(String message, Long timeout) {
            showAdminTip(message, timeout);
        }

        @Override
        public void notifyCCTVUser(ImSendRightUserBean rightUserBean) {
            showRightUser(rightUserBean);
        }

        @Override
        public void notifyPersonalForbidden(ImPersonalForbidden forbidden) {
            showPersonalForbidden(forbidden);
        }

        @Override
        public void notifyQuestionInfo(ImSendQuestionBean questionBean) {
            showQuestion(questionBean);
        }

        @Override
        public void onInitConversation(String userId) {
            // Calls back into liveHelper itself, so initLiveSign must have assigned liveHelper
            // before this callback fires.
            liveHelper.initConversation(userId);
        }

        @Override
        public void notifyGiftMessage(ImGiftMessage giftMessage, String roomId, boolean cctv) {
            showGiftMessage(giftMessage, roomId, cctv);
        }

        @Override
        public void notifyAccount(ImUserAccountBean userAccountBean) {
            showUserAccount(userAccountBean);
        }

        @Override
        public void getGuardRankList(ImRewardRankListBean rewardRankListBean) {
            if (rewardRankListBean == null) {
                Logger.w("rewardRankListBean==null");
            } else {
                showGuardRank(rewardRankListBean.getGuardUserList());
            }
        }

        @Override
        public void notifyLiveTimeChange(ImLiveTimeChangeBean liveTimeChangeBean) {
            if (liveTimeChangeBean != null) {
                // Only the end time changes here; evaluated is left alone, so exitLive uses the
                // new time at once.
                presetEndTime = liveTimeChangeBean.getTimestamp();
            }
        }

        @Override
        public void notifyLiveInfo() {
            // Reloads room info, gift list and reward rank together. showLiveInfo then calls
            // joinChatRoom again and may restart playback.
            mPresenter.loadLiveInfo(liveId);
            //获取礼品列表
            mPresenter.loadGiftList();
            mPresenter.loadRewardRank(liveId);
        }
    };
    LiveHelper liveHelper;
    CustomDialog mobileDialog;
    /**
     * True while the top and bottom bars count as shown. showControls sets it at once, while
     * hiding clears it only when the exit animations end.
     */
    private boolean controlsVisible = true;
    /**
     * Message 1 means hide the control bars. scheduleHideControls posts it now or after 5 seconds;
     * the edit box, refresh button and buffering code remove it to keep the bars up.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    hideControlBars();
                    break;
            }
        }

        // Slides both bars out only if they are shown, then always requests immersive mode, so the
        // system bars go away even when the control bars were already hidden.
        private void hideControlBars() {
            if (controlsVisible) {
                mTopView.clearAnimation();
                Animation topBarAnim = AnimationUtils.loadAnimation(MstLiveVideoPlayerActivity.this, R.anim.option_leave_from_top);
                // Both exit listeners set controlsVisible to false and hide mControlBar, so
                // whichever animation ends first does it.
                topBarAnim.setAnimationListener(new EmptyAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        controlsVisible = false;
                        mControlBar.setVisibility(View.GONE);
                    }
                });
                mTopView.startAnimation(topBarAnim);
                mBottomView.clearAnimation();
                Animation bottomBarAnim = AnimationUtils.loadAnimation(MstLiveVideoPlayerActivity.this, R.anim.option_leave_from_bottom);
                bottomBarAnim.setAnimationListener(new EmptyAnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        super.onAnimationStart(animation);
                        // Text input is disabled while the bar slides out and enabled again when
                        // the slide ends.
                        mEdtLiveMessage.setEnabled(false);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        controlsVisible = false;
                        mControlBar.setVisibility(View.GONE);
                        mEdtLiveMessage.setEnabled(true);
                        // With the bar gone, showForbiddenView runs again to drop the banner's
                        // bottom margin to 0.
                        if (mForbiddenView.getVisibility() == View.VISIBLE) {
                            showForbiddenView();
                        }
                    }
                });
                mBottomView.startAnimation(bottomBarAnim);
                hideInputManager(mEdtLiveMessage);
            }
            enterImmersiveMode();
        }

    };

    /**
     * Launch helper that stores the room id under the same "liveId" key that initEventAndData and
     * the injector read.
     */
    public static void start(Context context, int liveId) {
        Intent intent = new Intent(context, MstLiveVideoPlayerActivity.class);
        intent.putExtra("liveId", liveId);
        context.startActivity(intent);
    }

    @Override
    public void showLiveInfo(CurLiveInfoEntity curLiveInfoEntity) {
        //取得直播间信息
        this.liveInfo = curLiveInfoEntity;
        mNameTextView.setText(liveInfo.getTitle());
        mWatcherNumber.setText(liveInfo.getUsercount() + 1 + "");
        presetEndTime = curLiveInfoEntity.getPresetendtime();
        evaluated = curLiveInfoEntity.isevaluate();
        groupId = curLiveInfoEntity.getGroupid();
        liveHelper.joinChatRoom(groupId);
        setMessageForbidden(liveInfo.isforbidden(), liveInfo.getForbiddenReason());
        if (TextUtils.isEmpty(curLiveInfoEntity.getRoomno())) {
            ErrorUtils.showError(this, "获取直播信息失败，请重试。", -10000, 2);
            return;
        }
        playUrl = ApiUrls.rtmpUrl() + liveInfo.getRoomno();

        // Times are in seconds. If begintime is later than the server's nowtime, the waiting view
        // shows the start time (multiplied by 1000 for SimpleDateFormat); otherwise playback
        // starts. For example, begintime 1000 and nowtime 900 show the waiting view, while equal
        // values play.
        if (liveInfo.getBegintime() - liveInfo.getNowtime() > 0) {
            noTeacherView.setVisibility(View.VISIBLE);
            //获得时间
            String clazzTime = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(liveInfo.getBegintime() * 1000L);
            playTime.setText("预计开始时间：" + clazzTime);
        } else {
            tryPlay();
        }
    }

    @Override
    public void showRechargeDialog() {//充值弹框
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("去充值", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EBalanceRechargeActivity.start(mContext);
                dialog.dismiss();
            }
        }).setNegativeTextColor(R.color.color_999999).hideTitle().setMessage("您的e币余额不足，请先充值");
        builder.create().show();
    }

    @Override
    public void showGiftSent(SendGiftBean sendGiftBean) {
        // The balance after a send comes from the server reply and replaces the local value.
        mGiftAndGuardView.setBalance(sendGiftBean.getUserbalance());
    }

    @Override
    public void showAccountGift(UserAccountAndGiftType userAccountAndGiftType) {
        // Gift taps go to giftListener, which checks the balance before anything is sent.
        mGiftAndGuardView.showGifts(userAccountAndGiftType, giftListener);
    }

    @Override
    public void showGuardRank(List<ImRewardRankListBean.GuardUser> guardUserList) {
        if (guardUserList == null) {
            Logger.w("guardUserList == null !!");
        } else {
            mGiftAndGuardView.setGuardList(guardUserList);
        }
    }

    private void showUserAccount(ImUserAccountBean userAccountBean) {
        if (userAccountBean == null) {
            Logger.w("userAccountBean==null");
        } else {
            mGiftAndGuardView.setBalance(userAccountBean.getUserBalance());
        }
    }

    /**
     * Builds the gift notice with an "img" placeholder. For gift types 0, 1 and 2, an ImageSpan of
     * one, two or three flowers covers the three characters of the first "img" in the text; other
     * types keep the literal text.
     */
    private void showGiftMessage(ImGiftMessage giftMessage, String roomId, boolean cctv) {
        if (giftMessage == null) {
            Logger.w("giftMessage==null!!");
        } else {
            String giftText;
            giftText = new StringBuilder().append("【礼物消息】").append(giftMessage.getNickName()).append("同学赠送老师").append(giftMessage.getGiftMessage()).append("img!").append("赞赞赞！").toString();
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(giftText);
            int imageRes = 0;
            switch (giftMessage.getGiftType()) {
                case 0:
                    imageRes = R.drawable.one_flower;
                    break;
                case 1:
                    imageRes = R.drawable.two_flower;
                    break;
                case 2:
                    imageRes = R.drawable.three_flower;
                    break;
            }
            if (imageRes != 0) {
                ImageSpan span = new ImageSpan(MstLiveVideoPlayerActivity.this, imageRes);
                span.getVerticalAlignment();
                int index = giftText.indexOf("img");
                ssb.setSpan(span, index, index + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Type 1 with background 1: the renderer draws the blue background and the notice
            // passes the forbidden filter. Priority is always 1, with a white border only when
            // cctv is true.
            addDanmaku(true, ssb, roomId, cctv, true, 1, 1);
        }
    }

    /**
     * IM signature from initLiveSign, used to log in to the IM service.
     */
    String sign;
    /**
     * Chat group id from live info, joined through liveHelper.
     */
    String groupId;

    /**
     * Adds one live danmaku. textcolor is passed to the factory as the danmaku type, and bakcolor
     * chooses the text color and becomes the tag that the background renderer reads. It returns
     * early when messages are forbidden (unless bakcolor is 1), when the factory returns null, or
     * after onDestroy has nulled mDanmakuView.
     */
    public void addDanmaku(boolean islive, CharSequence text, String uid, boolean highlight, boolean islight, int textcolor, int bakcolor) {
        if (forbidden && bakcolor != 1) {
            return;
        }
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(textcolor);
        if (danmaku == null || mDanmakuView == null) {
            return;
        }
        danmaku.text = text;
        danmaku.padding = 5;

        // Either highlight or islight gives priority 1; only highlight adds the white border.
        if (highlight) {
            danmaku.priority = 1;
            danmaku.borderColor = Color.WHITE;
        } else {
            if (islight) {
                danmaku.priority = 1;

            } else {
                danmaku.priority = 0;
            }
        }
        // A numeric id becomes userId; any other id gives 0.
        if (TextUtils.isDigitsOnly(uid)) {
            danmaku.userId = Integer.parseInt(uid);
        } else {
            danmaku.userId = 0;
        }
        if (textcolor == 5) {
            danmaku.duration = new Duration(10);
            danmaku.textSize = 30 * (danmakuParser.getDisplayer().getDensity() - 0.6f);
        }
        danmaku.isLive = islive;
        // Timed 1200 ms after the view's current time, so the danmaku enters shortly after it is
        // added.
        danmaku.setTime(mDanmakuView.getCurrentTime() + 1200);
        // Size scales with display density; at density 3.0 it is 25 × 2.4 = 60.
        danmaku.textSize = 25 * (danmakuParser.getDisplayer().getDensity() - 0.6f);
        // 0 gives black text. 1 gives white text with a fixed paint height of 40, which the
        // background rectangle uses. Any other value keeps the factory's color.
        switch (bakcolor) {
            case 0:
                danmaku.textColor = Color.BLACK;
                break;
            case 1:
                danmaku.textColor = Color.WHITE;
                danmaku.paintHeight = 40;
                break;
        }
        // The tag is read back as an int in DanmakuBackgroundRenderer.drawBackground.
        danmaku.setTag(bakcolor);
        mDanmakuView.addDanmaku(danmaku);
    }

    /**
     * A null question means the question has ended, so the answer view resets. Otherwise the gift
     * panel closes, the question shows with a countdown of getAnswerTime, and submit posts the
     * sorted answer.
     */
    private void showQuestion(final ImSendQuestionBean questionBean) {
        if (questionBean == null) {
            mAnswersView.hideAndReset();
            return;
        }
        if (mGiftAndGuardView.isShowing()) {
            mGiftAndGuardView.hide();
        }
        mAnswersView.showQuestion(questionBean.getQuestionType(), questionBean.getQuestionContent());
        mAnswersView.setSubmitOnClick(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ((CircularProgressButton) view).setProgress(50);
                // The button goes to progress 50 while the request runs, 100 on success, -1 on
                // failure and 0 when idle. Selected options are sorted and joined with ';', then
                // the last separator is cut; for example, [3, 1] becomes "1;3".
                List<Integer> answerList = mAnswersView.getAnswer();
                Collections.sort(answerList);
                String previousAnswer = "";
                for (int num : answerList) {
                    previousAnswer += num + ";";
                }
                String resultAnswer = previousAnswer.substring(0, previousAnswer.length() - 1);
                // Submits the user's real name, the question id and the joined answer. The result
                // arrives in onNext as an Object and is cast to LiveAnswerQuestionBean.
                ServiceFactory.getProtocolService().answerLiveQuestion(AccountPrefs.getRealName(MstLiveVideoPlayerActivity.this), String.valueOf(questionBean.getId()), resultAnswer).compose(RxTransformers.applySchedulers()).compose(RxTransformers.unwrapResponse()).subscribeWith(new ErrorObserver() {
                    @Override
                    public void onNext(Object result) {
                        handleAnswerResult((LiveAnswerQuestionBean) result);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        // Code 503 counts as a repeated submission: the view resets and a toast
                        // asks the user not to submit again. Any other error shows the failed
                        // state for 2 seconds and then resets the button to idle.
                        if (code == 503) {
                            mAnswersView.hideAndReset();
                            ToastUtils.showToast(MstLiveVideoPlayerActivity.this, "请勿重复提交答案");
                        } else {
                            ((CircularProgressButton) view).setProgress(-1);
                            Flowable.timer(2L, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) {
                                    ((CircularProgressButton) view).setProgress(0);
                                }
                            });
                        }
                    }

                    public void handleAnswerResult(LiveAnswerQuestionBean result) {
                        ((CircularProgressButton) view).setProgress(100);
                        // Question types 2 and 3 show only the success state and close after 2
                        // seconds, with no right-or-wrong result.
                        if (questionBean.getQuestionType() == 3 || questionBean.getQuestionType() == 2) {
                            Flowable.timer(2L, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) {
                                    mAnswersView.hideAndReset();
                                }
                            });
                            return;
                        }
                        mAnswersView.hideAndReset();
                        // A right answer with a reward names the amount and currency type and adds
                        // getRewardNum to the local balance, for example 20 plus 5 gives 25. A
                        // right answer without a reward shows an encouragement, and a wrong one
                        // shows the error image with empty text.
                        if (result.isRight()) {
                            if (result.isReward()) {
                                mAnswerResultMsgTv.setText("获得" + result.getRewardNum() + result.getCurrencyType() + "奖励");
                                mGiftAndGuardView.setBalance(mGiftAndGuardView.getBalance() + result.getRewardNum());
                            } else
                                mAnswerResultMsgTv.setText("再接再厉哦~");
                            mAnswerResultImg.setImageResource(R.drawable.answer_right);
                        } else {
                            mAnswerResultImg.setImageResource(R.drawable.answer_error);
                            mAnswerResultMsgTv.setText("");
                        }
                        // The result panel hides itself after 2 seconds.
                        mAnswerResultLayout.setVisibility(View.VISIBLE);
                        Flowable.timer(2L, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) {
                                mAnswerResultLayout.setVisibility(View.GONE);
                            }
                        });
                    }
                });
            }
        });
        // The countdown starts only after the submit handler is in place.
        mAnswersView.startCountdown(questionBean.getAnswerTime());
    }

    /**
     * Places the forbidden banner above the bottom bar, using the bar's measured height, while the
     * bars count as shown, and at the bottom edge otherwise. It runs again when the bars finish
     * showing or hiding, so the margin follows them.
     */
    final void showForbiddenView() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mForbiddenView.getLayoutParams();
        if (controlsVisible) {
            layoutParams.bottomMargin = mBottomView.getMeasuredHeight();
        } else {
            layoutParams.bottomMargin = 0;
        }
        mForbiddenView.setLayoutParams(layoutParams);
        mForbiddenView.setVisibility(View.VISIBLE);
    }

    private void showPersonalForbidden(final ImPersonalForbidden forbidden) {
        // Shown only while the danmaku layer is visible on screen; when the danmaku toggle has
        // hidden it, the notice is dropped.
        if (forbidden != null && mDanmakuView != null && mDanmakuView.isShown()) {
            String forbiddenTip = String.format("%s同学被管理员%s，请同学们文明发言，不要恶意刷屏，发送重复、无用信息。", forbidden.getNickname(), forbidden.getForbiddenText());
            mForbiddenTv.setText(forbiddenTip);
            showForbiddenView();
            // A newer notice cancels the older timer, so the banner stays for the full time of the
            // latest one.
            if (forbiddenDisposable != null && !forbiddenDisposable.isDisposed()) {
                forbiddenDisposable.dispose();
                forbiddenDisposable = null;
            }
            // getTime is in seconds. The banner hides on the timer's item, on error or on
            // completion.
            forbiddenDisposable = Flowable.timer(forbidden.getTime(), TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new io.reactivex.subscribers.DisposableSubscriber() {
                @Override
                public void onNext(Object o) {
                    hideForbidden((Long) o);

                }

                public void hideForbidden(Long aLong) {
                    mForbiddenView.setVisibility(View.GONE);
                }

                @Override
                public void onError(Throwable e) {
                    mForbiddenView.setVisibility(View.GONE);
                }

                @Override
                public void onComplete() {
                    mForbiddenView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Shows a ranked name in the top-three view; null is ignored.
     */
    private void showRightUser(ImSendRightUserBean rightUserBean) {
        if (rightUserBean != null) {
            mTopThreeView.showRankName(rightUserBean.getRightRanking(), rightUserBean.getName());
        }
    }

    /**
     * Messages longer than 14 characters are split at half their length over two lines, for
     * example 15 characters give 7 and 8; shorter ones use one line. The tip hides after time
     * milliseconds, with a minimum of 1.
     */
    private void showAdminTip(String message, Long time) {
        if (!TextUtils.isEmpty(message)) {
            if (message.length() > 14) {
                mAdminTip1.setText(message.substring(0, message.length() / 2));
                mAdminTip2.setText(message.substring(message.length() / 2, message.length()));
                mAdminTip2.setVisibility(View.VISIBLE);
            } else {
                mAdminTip1.setText(message);
                mAdminTip2.setVisibility(View.GONE);
            }
            mAdminTip.setVisibility(View.VISIBLE);
            // Cancels an earlier tip's timer so it cannot hide this tip early.
            if (adminTipDisposable != null && !adminTipDisposable.isDisposed()) {
                adminTipDisposable.dispose();
                adminTipDisposable = null;
            }
            if (time <= 1) {
                time = 1L;
            }
            adminTipDisposable = Observable.timer(time, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) {
                    mAdminTip.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Applies the ban state: while forbidden, the edit box is disabled and cannot take focus. The
     * hint shows the given reason or, if that is empty, the default forbidden string.
     */
    private void setMessageForbidden(boolean forbidden, String hint) {
        this.forbidden = forbidden;
        mEdtLiveMessage.setEnabled(!this.forbidden);
        mEdtLiveMessage.setFocusable(!this.forbidden);
        mEdtLiveMessage.setFocusableInTouchMode(!this.forbidden);
        if (forbidden) {
            if (TextUtils.isEmpty(hint)) {
                hint = getString(R.string.live_forbidden_hint);
            }
            mEdtLiveMessage.setHint(hint);
        } else {
            mEdtLiveMessage.setHint(R.string.live_sendmsg_hint);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.eroom_activity_mst_live_video_player;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new MstLivePlayerPresenter(this);
    }

    @Override
    protected void initEventAndData() {
        protocolAction = MstApplication.getInstance().getLiveAction();
        //停止FM的播放
        IFmManager fmManager = (IFmManager) Router.getInstance().build("/fm/fm_manager").navigation();
        fmManager.stopFmPlay();
        final Intent intent = getIntent();
        liveId = intent.getIntExtra("liveId", -1);
        if (liveId < 0) {
            Toast.makeText(MstLiveVideoPlayerActivity.this, "获取直播信息失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Applies system bar insets as padding. On API 23 the control bar takes both the right and
        // bottom insets. On other levels the control bar takes the bottom inset and the bottom
        // view takes the right inset, using the play_space dimension when that inset is 0. A
        // bottom inset above 0 hides the top bar while the controls are visible.
        ViewCompat.setOnApplyWindowInsetsListener(mControlBar, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                Logger.i("LivePlayer", "onApplyWindowInsets: insets.right=" + insets.getSystemWindowInsetRight() + ",inset.bottom=" + insets.getSystemWindowInsetBottom());
                int i = insets.getSystemWindowInsetRight();
                int l = insets.getSystemWindowInsetBottom();
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                    view.setPadding(0, 0, i, l);
                } else {
                    view.setPadding(0, 0, 0, l);
                    if (i == 0) {
                        i = getResources().getDimensionPixelSize(R.dimen.play_space);
                    }
                    mBottomView.setPadding(0,0,i,0);
                }
                if (mControlBar.getVisibility() == View.VISIBLE) {
                    if (l > 0) {
                        mTopView.setVisibility(View.GONE);
                    } else {
                        mTopView.setVisibility(View.VISIBLE);
                    }
                }

                // The insets are consumed so they are not applied again further down the view
                // tree.
                return insets.consumeSystemWindowInsets();
            }

        });
        initDanmaku();
        initLiveSign();
        initViews();

    }

    private void initLiveSign() {
        // liveHelper must exist before the sign request returns, because the callback logs in
        // through it.
        liveHelper = new LiveHelper(this, liveHelperListener);
        final Type type = new TypeToken<ForumBaseResponse<ImSignEntity>>() {
        }
                .getType();
        // Requests the IM signature for the user's real name. Only code 200 logs in with the user
        // id and sign; other result codes are ignored, and onFail shows the network toast.
        protocolAction.requestByUrl(AccountPrefs.getRealName(this), new ResponseCallback<ImSignEntity>(type) {
            @Override
            public void onResult(int code, String message, ImSignEntity entity) {
                if (code == 200) {
                    sign = entity.getSig();
                    liveHelper.loginIM(AccountPrefs.getUserId(MstLiveVideoPlayerActivity.this), sign);
                }
            }

            @Override
            public void onResultError(int code, String message) {
            }

            @Override
            public void onFail(int i, String errorMessage, boolean flag) {
                showNetworkDisconnected();
            }
        });
    }

    @BindView(R.id.no_teacher_view)
    RelativeLayout noTeacherView;
    @BindView(R.id.playTime)
    TextView playTime;



    private void initDanmaku() {
        // Selected means danmaku are shown; the toggle button flips this state.
        mIvDanOnoff.setSelected(true);

        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        // Key 1 is the danmaku type these limits apply to, the same type 1 that addDanmaku uses
        // for gift notices.
        maxLinesPair.put(1, 5); // 最多显示5行
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(1, false);
        danmakuContext = master.flame.danmaku.danmaku.model.android.DanmakuContext.create();
        // Sets scroll speed 1.2 and a margin of 50 between danmaku, and uses
        // DanmakuBackgroundRenderer with danmakuCallback for drawing and for clearing spans.
        danmakuContext.setDanmakuStyle(0, new float[0]).setScrollSpeedFactor(1.2f)
                .setMaximumLines(maxLinesPair).setDanmakuMargin(50).preventOverlapping(overlappingEnablePair)
                .setCacheStuffer(new DanmakuBackgroundRenderer(), danmakuCallback);
        if (mDanmakuView != null) {
            // A null stream gives an empty parser, so the view starts with no danmaku and only
            // live ones are added later.
            danmakuParser = createDanmakuParser(null);
            mDanmakuView.setCallback(new master.flame.danmaku.controller.DrawHandler.Callback() {
                @Override
                public void updateTimer(master.flame.danmaku.danmaku.model.DanmakuTimer timer) {

                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {

                }

                @Override
                public void drawingFinished() {

                }

                @Override
                public void prepared() {
                    // Drawing starts only after prepare has finished.
                    mDanmakuView.start();
                }
            });
            mDanmakuView.setOnDanmakuClickListener(new master.flame.danmaku.controller.IDanmakuView.OnDanmakuClickListener() {
                @Override
                public boolean onDanmakuClick(IDanmakus danmakus) {
                    // Reports the tap as consumed only when a danmaku was under it.
                    boolean found = false;
                    Logger.i("DFM", "onDanmakuClick: danmakus size:" + danmakus.size());
                    BaseDanmaku latest = danmakus.last();
                    if (latest != null) {
                        Logger.i("DFM", "onDanmakuClick: text of latest danmaku:" + latest.text);
                        found = true;
                    }

                    return found;
                }

                @Override
                public boolean onDanmakuLongClick(IDanmakus danmakus) {
                    return false;
                }

                @Override
                public boolean onViewClick(master.flame.danmaku.controller.IDanmakuView danmaku) {
                    // A tap on the video with the bars hidden closes the gift panel if it is open,
                    // and otherwise shows the bars. With the bars shown, the tap hides them at
                    // once.
                    if (mControlBar.getVisibility() != View.VISIBLE) {
                        if (mGiftAndGuardView.isShowing()) {
                            mGiftAndGuardView.hide();
                        } else {
                            showControls();
                        }
                    } else {
                        scheduleHideControls(false);
                    }
                    return true;
                }
            });
            mDanmakuView.showFPS(false);
            mDanmakuView.enableDanmakuDrawingCache(true);
            mDanmakuView.prepare(danmakuParser, danmakuContext);
        }
    }

    /**
     * Without a stream, returns a parser that yields an empty list. With a stream, loads it
     * through the TAG_BILI loader and parses it with DanmakuParserImpl. A load failure is only
     * logged, and the parser is still built from whatever data source the loader holds.
     */
    private master.flame.danmaku.danmaku.parser.BaseDanmakuParser createDanmakuParser(InputStream stream) {
        if (stream == null) {
            return new master.flame.danmaku.danmaku.parser.BaseDanmakuParser() {

                @Override
                protected IDanmakus parse() {
                    return createList();
                }

                protected master.flame.danmaku.danmaku.model.android.Danmakus createList() {
                    return new master.flame.danmaku.danmaku.model.android.Danmakus();
                }
            };
        }
        master.flame.danmaku.danmaku.loader.ILoader loader = master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory.create(master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory.TAG_BILI);
        try {
            loader.load(stream);
        } catch (master.flame.danmaku.danmaku.loader.IllegalDataException e) {
            Logger.e(e);
        }
        DanmakuParserImpl parser = new DanmakuParserImpl();
        parser.load(loader.getDataSource());
        return parser;
    }

    private void initViews() {
        // Registered only once. The receiver skips its first broadcast, which arrives on
        // registration.
        if (networkReceiver == null) {
            networkReceiver = new NetworkChangeReceiver();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, filter);
        }

        // The loading spinner turns clockwise once per second, with no end.
        Animation loadingAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnim.setRepeatCount(Animation.INFINITE);
        loadingAnim.setDuration(1000); // 完成旋转时间
        loadingAnim.setInterpolator(new LinearInterpolator());
        mImageView.startAnimation(loadingAnim);

        // The refresh icon spins the other way. The refresh button starts it, and it is cancelled
        // when rendering starts or an error is reported.
        refreshAnimation = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        refreshAnimation.setRepeatCount(Animation.INFINITE);
        refreshAnimation.setDuration(1000); // 完成旋转时间
        refreshAnimation.setInterpolator(new LinearInterpolator());

        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnBufferingUpdateListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnInfoListener(this);

        // The HUD table is shown and attached only if Wi-Fi is available at setup; tapping it
        // calls mVideoView.toggleAspectRatio().
        if (NetworkInfo2.isWifiAvailable()) {
            mHudView.setVisibility(View.VISIBLE);
            mHudView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVideoView.toggleAspectRatio();
                }
            });
            mVideoView.setHudView(mHudView);
        }

        mEdtLiveMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // && binds tighter than ||, so a null event still allows the action check.
                if (actionId == EditorInfo.IME_ACTION_SEND || event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mEdtLiveMessage.getWindowToken(), 0);
                    sendMessage(mEdtLiveMessage.getText().toString());
                    result = true;
                }
                return result;
            }
        });
        // Focus on the edit box keeps the bars up by removing the pending hide; losing focus
        // schedules the hide in 5 seconds.
        mEdtLiveMessage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (uiHandler.hasMessages(1)) {
                        uiHandler.removeMessages(1);
                    }
                } else {
                    scheduleHideControls(true);
                }
            }
        });
    }

    /**
     * When the library frees a danmaku, spans such as the gift ImageSpan are cleared from its
     * text.
     */
    private master.flame.danmaku.danmaku.model.android.BaseCacheStuffer.Proxy danmakuCallback = new master.flame.danmaku.danmaku.model.android.BaseCacheStuffer.Proxy() {

        @Override
        public void prepareDrawing(BaseDanmaku danmaku, boolean add) {
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
            if (danmaku.text instanceof SpannableStringBuilder) {
                ((SpannableStringBuilder) danmaku.text).clearSpans();
            }
        }

    };

    /**
     * An invalid-account event stops playback through onPause, which also sets paused.
     */
    @Subscriber(tag = "INVALID_ACCOUNT")
    public void loginTimeout(String message) {
        onPause();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (this.mVideoView != null) {
            this.mVideoView.stopPlayback();
            mVideoView.release(true);
        }
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
        CommonHelper.onPageEnd(MstLiveVideoPlayerActivity.class.getSimpleName());
        CommonHelper.onPagePause(this);
        VideoEmbed.getInstance().stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only after a pause: show loading and the bars, replay, and clear stale danmaku
        // before the view resumes.
        if (paused) {
            paused = false;
            mLoadingView.setVisibility(View.VISIBLE);
            showControls();
            tryPlay();
            if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
                mDanmakuView.removeAllDanmakus(true);
                mDanmakuView.resume();
            }

            //如果从后台返回需要重新获取一下礼品
            mPresenter.loadGiftList();
        }
        CommonHelper.onPageStart(MstLiveVideoPlayerActivity.class.getSimpleName());
        CommonHelper.onPageResume(this);
    }

    private void tryPlay() {
        // Plays only when isNetworkAllowed passes; on mobile data without consent, that check
        // shows the dialog instead.
        if (isNetworkAllowed()) {
            playVideo();
        }
    }

    /**
     * Load the video and set it up for playback
     */
    private void playVideo() {
        // An empty address shows the error dialog, for example when live info has not arrived or
        // had no room number.
        if (TextUtils.isEmpty(playUrl)) {
            ErrorUtils.showError(this, "获取直播信息失败，请重试。", -10000, 2);
            return;
        }
        if (mVideoView != null) {
            Logger.i("LivePlayer", "playVideo: url=" + playUrl);
            try {
                mVideoView.requestFocus();
                // Errors from parsing or from the player's state during these calls are only
                // logged.
                mVideoView.setVideoURI(Uri.parse(playUrl));
                startVideo();
            } catch (IllegalArgumentException e) {
                Logger.e(e);
            } catch (IllegalStateException e) {
                Logger.e(e);
            }
        }
    }

    /**
     * Handle clicks for the custom media controls
     */

    @OnClick({R.id.btnRefresh, R.id.btnLiveSendMsg, R.id.ivLiveDanOnoff, R.id.live_player_gift_btn, R.id.live_back, R.id.no_teacher_back})
    public void onClick(final View v) {
        int id = v.getId();
        // Refresh needs a play address. It cancels auto-hide, disables the button and spins it
        // until onInfo or onError restores it, or undoes both at once if the network is not
        // allowed.
        if (id == R.id.btnRefresh) {
            // Reload the video
            if (!TextUtils.isEmpty(playUrl)) {
                if (uiHandler.hasMessages(1)) {
                    uiHandler.removeMessages(1);
                }
                mRefresh.setEnabled(false);
                mRefresh.startAnimation(refreshAnimation);
                if (isNetworkAllowed()) {
                    playVideo();
                } else {
                    mRefresh.setEnabled(true);
                    refreshAnimation.cancel();
                }
            }
        } else if (id == R.id.ivLiveDanOnoff) {
            // The selected state tracks whether danmaku are visible.
            if (mIvDanOnoff.isSelected()) {
                mIvDanOnoff.setSelected(false);
                mDanmakuView.hide();
            } else {
                mIvDanOnoff.setSelected(true);
                mDanmakuView.show();
            }
        } else if (id == R.id.btnLiveSendMsg) {
            //隐藏软键盘
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mEdtLiveMessage.getWindowToken(), 0);
            sendMessage(mEdtLiveMessage.getText().toString());
        } else if (id == R.id.no_teacher_back) {
            finish();
        } else if (id == R.id.live_player_gift_btn) {
            // Opening the gift panel hides the bars at once; tapping again closes it.
            if (mGiftAndGuardView.isShowing()) {
                mGiftAndGuardView.hide();
            } else {
                scheduleHideControls(false);
                mGiftAndGuardView.show();
            }
        } else if (id == R.id.live_back) {
            exitLive();
        }
    }

    @Override
    public void onBackPressed() {
        exitLive();
    }

    private void exitLive() {
        // presetEndTime is in seconds, and the clock is shifted by NetworkInfo2.startTime. The
        // evaluation opens when fewer than 600000 ms remain or the end has passed; for example, an
        // end of 1000 s and a shifted time of 500000 ms give 500000 < 600000. The class must also
        // be unevaluated with a known end time.
        if (!evaluated && presetEndTime != 0 && presetEndTime * 1000 - (System.currentTimeMillis() + NetworkInfo2.startTime) < 10 * 60 * 1000) {
            CurriculumEvaluationActivity.start(MstLiveVideoPlayerActivity.this, liveId + "");
        }
        finish();
    }

    private void sendMessage(String message) {
        // Ignores empty or spaces-only text such as "   ". The edit box is cleared only when
        // addElement returns 0.
        if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(message.replace(" ", ""))) {
            TIMMessage msg = new TIMMessage();
            TIMTextElem elemW = new TIMTextElem();
            elemW.setText(message);
            if (msg.addElement(elemW) == 0) {
                liveHelper.sendMessage(msg);
                mEdtLiveMessage.setText("");
                mEdtLiveMessage.clearFocus();
            }
        }
    }

    private void startVideo() {
        if (mVideoView != null) {
            mVideoView.start();
        }
    }

    private boolean isNetworkAllowed() {
        // Wi-Fi always allows play. Mobile allows it only with the stored GNET_CAN_WATCH consent
        // and otherwise shows the dialog. Any other network type returns false with no prompt.
        boolean allow = false;
        CommonHelper.NetworkType type = CommonHelper.getNetworkType(this);
        if (type.equals(CommonHelper.NetworkType.WIFI)) {
            allow = true;
        } else if (type.equals(CommonHelper.NetworkType.MOBILE)) {
            boolean flag = (boolean) SpUtils.getShare(this, "GNET_CAN_WATCH", false);
            if (flag) {
                allow = true;
            } else {
                showMobileDialog();
            }
        }
        return allow;
    }

    private void showMobileDialog() {
        // Skips when a dialog from here is already showing. The dialog closes only through its
        // buttons; continue stores consent for later sessions and then plays.
        if (mobileDialog == null || !mobileDialog.isShowing()) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage("当前正在使用移动网络，继续观看会消耗手机流量，是否继续？")
                    .setTitle("温馨提示")
                    .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SpUtils.putShare(MstLiveVideoPlayerActivity.this, "GNET_CAN_WATCH", true);
                            playVideo();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setNegativeTextColor(R.color.main_blue);
            mobileDialog = builder.create();
            mobileDialog.setCanceledOnTouchOutside(false);
            mobileDialog.setCancelable(false);
            mobileDialog.show();
        }
    }

    private void showWifiDisconnected() {
        Toast.makeText(this, "WiFi网络已断开", Toast.LENGTH_SHORT).show();
    }

    private void showNetworkDisconnected() {
        Toast.makeText(this, "网络已断开，请检查网络", Toast.LENGTH_SHORT).show();
    }

    /**
     * Draws danmaku cached as spanned text. Those tagged 1 get a solid rectangle behind them, and
     * outlines are never drawn.
     */
    private static class DanmakuBackgroundRenderer extends master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer {
        final Paint backgroundPaint = new Paint();

        @Override
        public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
            super.measure(danmaku, paint, fromWorkerThread);
        }

        @Override
        public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
            // 每条弹幕绘制的背景
            if ((int) danmaku.tag == 1) {
                Logger.i("LivePlayer", "drawBackground: left=" + left + ",top=" + top);
                // Opaque blue, sized by the danmaku's paint width and height, for example the 40
                // px height that addDanmaku sets for background 1.
                backgroundPaint.setColor(0xff4096ee);
                // 弹幕矩形的大小
                canvas.drawRect(left, top, left + danmaku.paintWidth, top + danmaku.paintHeight, backgroundPaint);
            }
            // The base background is drawn after the rectangle.
            super.drawBackground(danmaku, canvas, left, top);
        }

        @Override
        public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
            // stroke is not drawn
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (uiHandler != null && uiHandler.hasMessages(1)) {
            uiHandler.removeMessages(1);
        }
        if (adminTipDisposable != null && !adminTipDisposable.isDisposed()) {
            adminTipDisposable.dispose();
        }
        if (forbiddenDisposable != null && !forbiddenDisposable.isDisposed()) {
            forbiddenDisposable.dispose();
        }
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        if (mVideoView != null) {
            mVideoView.release(true);
        }
        if (mDanmakuView != null) {
            mDanmakuView.release();
            // With mDanmakuView set to null, any later addDanmaku call returns early.
            mDanmakuView = null;
        }
        if (liveHelper != null) {
            liveHelper.quitChatRoom();

        }
        System.gc();
    }

    /**
     * Stops the stream, hides the loading view when resetPosition is true, and shows the bars.
     */
    private void onPlaybackFinished(boolean resetPosition) {
        mVideoView.stopPlayback();
        if (resetPosition) {
            mLoadingView.setVisibility(View.GONE);
        }
        showControls();
    }

    @Override
    public void showLoading(String loadingMsg) {
    }

    @Override
    public void showError(int dialogNo, String msg) {
        // Shows the presenter's error through ErrorUtils with code -10000 and the given dialog
        // number.
        ErrorUtils.showError(this, msg, -10000, dialogNo);
    }

    /**
     * Does nothing if the bars already count as shown. Otherwise it slides both in, leaves
     * immersive mode and schedules the hide for 5 seconds later.
     */
    private void showControls() {
        if (!controlsVisible) mControlBar.setVisibility(View.VISIBLE);
        else return;
        mTopView.clearAnimation();
        Animation topBarAnim = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_top);
        mTopView.startAnimation(topBarAnim);
        mBottomView.setVisibility(View.VISIBLE);
        mBottomView.clearAnimation();
        Animation bottomAnim = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_bottom);
        // At the end of this animation, the forbidden banner moves above the now visible bottom
        // bar.
        bottomAnim.setAnimationListener(new ControlsHideListener(this));
        mBottomView.startAnimation(bottomAnim);
        controlsVisible = true;
        exitImmersiveMode();
        scheduleHideControls(true);
    }

    /**
     * Replaces any pending hide with one sent now or after 5000 ms, so only one hide is ever
     * queued.
     */
    private void scheduleHideControls(boolean delay) {
        if (uiHandler.hasMessages(1)) {
            uiHandler.removeMessages(1);
        }
        if (delay) {
            uiHandler.sendEmptyMessageDelayed(1, 5000);
        } else {
            uiHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {

    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // Stream completion stops playback, hides loading and shows the bars.
        onPlaybackFinished(true);
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        Logger.i("LivePlayer", "onPrepared: ");
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        String err = "直播异常 onError回调";
        Logger.i("LivePlayeronError");
        VideoEmbed.getInstance().stop();
        CrashReport.postCatchedException(new ExtraErrorException(err, what, extra));
        if (what == -10000) {
            ErrorUtils.showError(this, "获取直播信息失败，请重试。", -10000, 3);
        }
        mLoadingView.setVisibility(View.GONE);
        mRefresh.setEnabled(true);
        refreshAnimation.cancel();
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        String infoMsg;
        switch (what) {
            case 1:
                infoMsg = "Unknown info";
                Logger.i("LivePlayer", infoMsg + ", extra is " + extra);
                break;
            case 3:
                infoMsg = "Player is rendering start";
                Logger.i("LivePlayer", infoMsg + ", extra is " + extra);
                // Rendering start begins video tracking for this room, schedules the hide and
                // clears the loading and refresh state.
                VideoEmbed.getInstance().start(liveId + "");
                scheduleHideControls(true);
                refreshAnimation.cancel();
                mLoadingView.setVisibility(View.GONE);
                mRefresh.setEnabled(true);
                break;
            case 700:
                infoMsg = "It's too complex for the decoder";
                Logger.i("LivePlayer", infoMsg + ", extra is " + extra);
                break;
            case 701:
                infoMsg = "Player is filling buffer";
                Logger.i("LivePlayer", infoMsg + ", extra is " + extra);
                VideoEmbed.getInstance().setBuffering(true);
                mLoadingView.setVisibility(View.VISIBLE);
                // Buffering shows the bars and then removes the hide that showControls just
                // scheduled, so the bars stay up until code 702.
                showControls();
                if (uiHandler.hasMessages(1)) {
                    uiHandler.removeMessages(1);
                }
                break;
            case 702:
                infoMsg = "Player is resuming playback after filling buffer";
                VideoEmbed.getInstance().setBuffering(false);
                scheduleHideControls(true);
                mLoadingView.setVisibility(View.GONE);
                Logger.i("LivePlayer", infoMsg + ", extra is " + extra);
                break;
            case 800:
                infoMsg = "Bad interleaving of media file, audio/video are not well-formed";
                Logger.i("LivePlayer", infoMsg + ", extra is " + extra);
                break;
            case 801:
                infoMsg = "The stream cannot be seeked";
                Logger.i("LivePlayer", infoMsg + ", extra is " + extra);
                break;
            case 802:
                infoMsg = "A new set of metadata is available";
                Logger.i("LivePlayer", infoMsg + ", extra is " + extra);
                break;
            default:
                infoMsg = "Unknown info code: " + what;
                Logger.i("LivePlayer", infoMsg + ", extra is " + extra);
                break;
        }
        return true;
    }

    /**
     * Leaves immersive mode only when IMMERSIVE_STICKY is set in the decor view's flags. It then
     * clears hide-navigation, layout-fullscreen and sticky, and keeps the translucent bar flags.
     */
    public void exitImmersiveMode() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        int flag = getWindow().getDecorView().getSystemUiVisibility();
        // (flag | X) == flag holds exactly when bit X is already set.
        boolean immersiveMode = (flag | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == flag;
        if (immersiveMode) {
            Logger.i("LivePlayer", "Turning immersive mode mode off. ");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                flag &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                flag &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                flag &= ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            getWindow().getDecorView().setSystemUiVisibility(flag);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Sets hide-navigation, fullscreen, stable layout and sticky unless sticky is already set.
     * Below API 19 the sticky check is always false, so the flags are applied on every call.
     */
    public void enterImmersiveMode() {
        int flag = this.getWindow().getDecorView()
                .getSystemUiVisibility();
        boolean immersiveMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? (flag | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == flag
                : false;
        if (!immersiveMode) {
            Logger.i("LivePlayer", "Turning immersive mode mode on. ");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                flag = flag | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // hide nav
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                flag = flag | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                flag = flag | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            this.getWindow().getDecorView().setSystemUiVisibility(flag);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On regaining focus, the system UI flags are reset to FULLSCREEN alone, which drops
        // sticky, so a later enterImmersiveMode applies its flags again.
        if (hasFocus) {
            int flag = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                flag |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            getWindow().getDecorView().setSystemUiVisibility(flag);
        }
    }

    /**
     * Reacts to connectivity changes. Mobile with consent plays, mobile without consent asks, and
     * Wi-Fi closes the mobile dialog and plays; disconnects show a toast.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        boolean firstReceive = true;

        @Override
        public void onReceive(Context context, Intent intent) {
            // The registration broadcast is skipped, and so is every broadcast while paused.
            if (firstReceive) {
                Logger.i("LivePlayer", "onReceive: 注册是调用，忽略");
                firstReceive = false;
            } else if (paused) {
                //忽略此次调用，因为onPause()之后，网络状态变更这里也会收到通知
            } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                // When no active network is found, falls back to the broadcast's networkInfo
                // extra; if that is also null, nothing happens.
                if (info == null) {
                    info = intent.getParcelableExtra("networkInfo");
                    Logger.i("LivePlayer", "onReceive: info==null " + "第一次");

                }
                if (info == null) {
                    Logger.i("LivePlayer", "onReceive: info=null,无网状态");

                } else {
                    switch (info.getType()) {
                        case ConnectivityManager.TYPE_MOBILE:
                            NetworkInfo.State state = info.getState();
                            switch (state) {
                                case CONNECTED:
                                    boolean flag = (boolean) SpUtils.getShare(MstLiveVideoPlayerActivity.this, "GNET_CAN_WATCH", false);
                                    if (flag) {
                                        playVideo();
                                    } else {
                                        showMobileDialog();
                                    }
                                    break;
                                case DISCONNECTED:
                                    showNetworkDisconnected();
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case ConnectivityManager.TYPE_WIFI:
                            state = info.getState();
                            switch (state) {
                                case CONNECTED:
                                    if (mobileDialog != null) {
                                        if (mobileDialog.isShowing()) {
                                            mobileDialog.dismiss();
                                        }
                                    }
                                    Toast.makeText(MstLiveVideoPlayerActivity.this, "连接上了WIFI网络，将自动继续播放", Toast.LENGTH_SHORT).show();
                                    playVideo();
                                    break;
                                case DISCONNECTED:
                                    showWifiDisconnected();
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }

                }
            }
        }
    }

    /**
     * No-op base listener, so subclasses override only the callbacks they need. As an inner class
     * it needs an activity instance, which is why ControlsHideListener calls act.super().
     */
    class EmptyAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
