/*
 * Shared base for FM screens that manages a Lottie play button tied to the playback service.
 * Subclasses call initPlayButton with their root view. From then on the button is hidden when no
 * station id is stored, shown otherwise, and animated in a loop only while the service reports
 * that it is playing. The button is refreshed on resume and its animation stopped on stop, and
 * EventBus play, pause and timer-end events refresh or stop it in the same way. The fragment
 * registers with EventBus in onViewCreated and unregisters in onDestroy.
 */
package com.valvotro.ewt360.fm.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.valvotro.commom.base.BaseFragment;
import com.valvotro.ewt360.core.route.MemberAccess;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.services.FMApolloService;
import com.valvotro.ewt360.fm.util.FmPreferences;
import com.valvotro.ewt360.fm.view.activity.FMPlayActivity;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * FM 页面的 base fragment ,主要处理播放按钮的显示与动画，这里需要与播放服务交互
 */

public class FmBaseFragment extends BaseFragment {

    /**
     * Null until initPlayButton runs; every method except setPlayVisibility checks it before use.
     */
    protected LottieAnimationView playButton;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with unregister in onDestroy, so events keep arriving while the fragment is
        // stopped but not yet destroyed.
        EventBus.getDefault().register(this);
    }

    /* 初始化播放按钮对象 */
    protected void initPlayButton(View rootView) {
        playButton = (LottieAnimationView) rootView.findViewById(R.id.redesigned_fm_mainpage_play);
        refreshPlayButton();

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the fm_detail permission the click opens the permission tip; with it,
                // the player opens using the id, prepage and rid of the stored play detail.
                if (MemberAccess.hasAccess("spirit", "fm_detail")) {
                    FMPlayActivity.start(mContext, String.valueOf(FmPreferences.getPlayDetail(mContext).id), FmPreferences.getPlayDetail(mContext).prepage,
                            FmPreferences.getPlayDetail(mContext).rid, true, false);
                } else {
                    Router.getInstance().build("/user/permissiontip").greenChannel().navigate();
                }
            }
        });
    }

    //刷新播放按钮状态，没有电台时隐藏按钮，只在播放时播放动画
    public void refreshPlayButton() {
        if (playButton != null) {
            // A stored FM id of 0 means there is no station, so the button is hidden and any
            // running animation is cancelled.
            if (FmPreferences.getFmId(getActivity()) == 0) {
                playButton.setVisibility(View.GONE);
                playButton.cancelAnimation();
            } else {
                setPlayVisibility(View.VISIBLE);
                // isPlayingNow returns a Boolean that may be null, so it is checked before
                // unboxing; a missing service instance counts as not playing.
                if (FMApolloService.instance != null && FMApolloService.instance.isPlayingNow() != null && FMApolloService.instance.isPlayingNow()) {
                    //只有在播放的时候才进行动画播放处理
                    playButton.loop(true);
                    playButton.playAnimation();
                } else {
                    playButton.cancelAnimation();
                }
            }
        }
    }

    public void stopPlayAnimation() {
        if (playButton != null) {
            playButton.loop(false);
            playButton.cancelAnimation();
        }
    }

    /**
     * Assumes playButton is set; refreshPlayButton calls this only after its own null check.
     */
    public void setPlayVisibility(int visibility) {
        playButton.setVisibility(visibility);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping here and checking playback again in onResume keeps the animation off while the
        // screen is not visible.
        stopPlayAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshPlayButton();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "ACTION_MUSIC_SERVICE_PLAY")
    public void fmPlaying(String event) {
        // Skips the refresh while the animation is already running, so repeated play events do not
        // call playAnimation again.
        if (playButton != null && !playButton.isAnimating()) refreshPlayButton();
    }

    @Subscriber(tag = "org.fm.service.puase")
    public void fmPause(String event) {
        stopPlayAnimation();
    }

    @Subscriber(tag = "com.timepicker.endto.activity")
    public void endClock(String event) {
        stopPlayAnimation();
    }
}
