package com.valvotro.ewt360.eroom.view.activity;

import android.view.animation.Animation;

class ArcVideoPlayerActivity$11 extends ArcVideoPlayerActivity.EmptyAnimationListener {
    final ArcVideoPlayerActivity this$0;

    ArcVideoPlayerActivity$11(ArcVideoPlayerActivity arcVideoPlayerActivity) {
        arcVideoPlayerActivity.super();
        this.this$0 = arcVideoPlayerActivity;
    }

    /**
     * The view is hidden only once the animation ends, so the bottom bar stays visible while it
     * animates out.
     */
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        this.this$0.mBottomView.setVisibility(8);
    }
}
