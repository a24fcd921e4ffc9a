/*
 * Base for FMWebContentActivity and other FM presenter activities, where the floating play button
 * is visible only while audio is actually playing. onCreate registers with EventBus, attaches a
 * presenter if one is set, and toasts on network loss. onDestroy undoes all three. After
 * initPlayButton, updatePlayButton runs on each resume and on play events, looping the animation
 * and showing the button only when FMApolloService reports playing. onStop, pause and timer-end
 * events stop the animation and hide the button.
 */
package com.valvotro.ewt360.fm.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.utils.network.NetworkBehavior;
import com.valvotro.commom.utils.network.NetworkState;
import com.valvotro.ewt360.core.route.MemberAccess;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.services.FMApolloService;
import com.valvotro.ewt360.fm.util.FmPreferences;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.x;

public abstract class FmBaseForTestActivity<T extends BasePresenter> extends BasePresenterActivity {
    protected T presenter;
    protected LottieAnimationView playButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Only a presenter already assigned before this call is attached. A null presenter is
        // skipped both here and in onDestroy.
        if (presenter != null) {
            presenter.attachView(this);
        }
        networkSubscription = NetworkBehavior.subscribe(new Consumer<NetworkState>() {
            @Override
            public void accept(NetworkState networkState) {
                if (!networkState.isConnected()) {
                    Toast.makeText(x.app(), "网络已断开，请联网后重试！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    protected void initPlayButton() {
        // Needs the current layout to contain redesigned_fm_mainpage_play as a
        // LottieAnimationView. Otherwise the cast or the listener call fails.
        playButton = (LottieAnimationView) findViewById(R.id.redesigned_fm_mainpage_play);
        updatePlayButton();
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same access check decides between opening FMPlayActivity with the stored
                // play detail and routing to the permission tip page.
                if (MemberAccess.hasAccess("spirit", "fm_detail")) {
                    FMPlayActivity.start(mContext, String.valueOf(FmPreferences.getPlayDetail(mContext).id), FmPreferences.getPlayDetail(mContext).prepage,
                            FmPreferences.getPlayDetail(mContext).rid, true, false);
                } else {
                    Router.getInstance().build("/user/permissiontip").greenChannel().navigation();
                }
            }
        });
    }

    //更新播放按钮状态
    public void updatePlayButton() {
        if (playButton != null) {
            // No stored fm id, meaning id 0, hides the button, the same as a stored id with
            // nothing playing.
            if (FmPreferences.getFmId(this) == 0) {
                playButton.setVisibility(View.GONE);
                playButton.cancelAnimation();
            } else {
                // A null service instance or a null isPlayingNow result counts as not playing,
                // which avoids unboxing a null Boolean. In that case the button is hidden.
                if (FMApolloService.instance != null && FMApolloService.instance.isPlayingNow() != null && FMApolloService.instance.isPlayingNow()) {
                    playButton.loop(true);
                    playButton.playAnimation();
                    setPlayButtonVisibility(View.VISIBLE);

                } else {
                    playButton.cancelAnimation();
                    setPlayButtonVisibility(View.GONE);
                }
            }
        }
    }


    //隐藏播放按钮
    public void hidePlayButton() {
        // Unlike the other FM bases, this also sets visibility to GONE, so after onStop the button
        // stays hidden until the next updatePlayButton.
        if (playButton != null) {
            playButton.loop(false);
            playButton.cancelAnimation();
            setPlayButtonVisibility(View.GONE);
        }
    }


    //设置播放按钮可见性
    public void setPlayButtonVisibility(int visibility) {
        playButton.setVisibility(visibility);
    }

    @Override
    protected void onStop() {
        super.onStop();
        hidePlayButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updatePlayButton();
    }

    private Disposable networkSubscription;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this); //解除EventBus注册
        if (presenter != null) {
            presenter.detachView();
        }
        NetworkBehavior.dispose(networkSubscription);

    }

    //更新播放按钮
    @Subscriber(tag = "ACTION_MUSIC_SERVICE_PLAY")
    public void fmPlaying(String url) {
        // When the button is already animating, a further play event leaves it as it is.
        if (playButton != null && !playButton.isAnimating()) {
            updatePlayButton();
        }
    }

    //暂停
    @Subscriber(tag = "org.fm.service.puase")
    public void fmPause(String fmId) {
        hidePlayButton();
    }

    //停止播放
    @Subscriber(tag = "com.timepicker.endto.activity")
    public void endClock(String fmId) {
        hidePlayButton();
    }

}
