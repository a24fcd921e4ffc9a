/*
 * Full-screen screen that plays a Lottie animation showing the credits just added, then closes
 * itself. start passes the score as an intent extra. onCreate binds the view, reads the score and
 * waits 100 ms on a timer before loading and playing the animation. When the animation ends, the
 * activity finishes. Back presses are ignored, so the animation end is the normal way out.
 * onDestroy cancels a running animation and disposes the timer, so neither acts on a destroyed
 * screen.
 */
package com.valvotro.ewt360.core.media;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.TextDelegate;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.BaseActivity;
import com.valvotro.ewt360.R;
import com.valvotro.moses.annotation.AliasName;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Registers the screen under this alias.
 */
@AliasName("eroom_show_add_score_page")
public class ShowAddedScoreActivity extends BaseActivity {

    @BindView(R.id.animation_view)
    LottieAnimationView animationView;
    /**
     * Marked for ARouter injection, but onCreate also reads the extra directly, so it is set
     * either way.
     */
    @Autowired
    String score;

    /**
     * Puts the score under the same "score" key that onCreate and the injector read.
     */
    public static void start(Context context , String score){
        Intent intent = new Intent(context , ShowAddedScoreActivity.class);
        intent.putExtra("score" , score);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.valvotro.ewt360.core.R.layout.eroom_exam_lib_show_added_score_activity);
        ButterKnife.bind(this);
        // Read here so the score is set even when ARouter injection has not run.
        score = getIntent().getStringExtra("score");
        // Start the animation shortly after the layout is shown
        timerDisposable = Flowable.timer(100L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ErrorObserver<Long>() {
                    @Override
                    public void onApiError(int code, @Nullable String message) {

                    }
                    @Override
                    public void onNext(Long tick) {
                        // The view may be unbound by the time the timer fires, so nothing is set
                        // up if it is null.
                        if(animationView!=null){
                            TextDelegate textDelegate = new TextDelegate(animationView);
                            animationView.setTextDelegate(textDelegate);
                            // Images for the animation are loaded from the "images" assets folder.
                            animationView.setImageAssetsFolder("images");
                            animationView.setAnimation("exam_lib_video_add_score.json");
                            animationView.loop(false);
                            // Closing on animation end is what dismisses this screen, since back
                            // presses are ignored.
                            animationView.addAnimatorListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    ShowAddedScoreActivity.this.finish();
                                }
                            });
                            animationView.playAnimation();
                            // Replaces the animation's "SCORE" text with the credits label, for
                            // example score "5" shows "学分+5"; a null score shows "学分+null".
                            textDelegate.setText("SCORE", "学分+"+score);
                        }
                    }
                });
    }

    /**
     * Kept so onDestroy can stop the pending timer if the screen closes within the 100 ms delay.
     */
    Disposable timerDisposable;

    /**
     * Left empty so back cannot interrupt the animation.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops the animation and its end listener from acting on a destroyed
        // activity.
        if(animationView!=null && animationView.isAnimating()){
            animationView.cancelAnimation();
        }
        if(timerDisposable!=null && !timerDisposable.isDisposed()){
            timerDisposable.dispose();
        }
        super.onDestroy();
    }
}
