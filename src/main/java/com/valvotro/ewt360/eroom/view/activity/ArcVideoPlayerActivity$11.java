/*
 * Animation listener that sets mBottomView to GONE when the animation ends, after the base class's
 * onAnimationEnd has run. The view is then hidden and takes no layout space.
 */
package com.valvotro.ewt360.eroom.view.activity;

import android.view.View;
import android.view.animation.Animation;

class ArcVideoPlayerActivity$11 extends ArcVideoPlayerActivity.EmptyAnimationListener {
    final ArcVideoPlayerActivity activity;

    ArcVideoPlayerActivity$11(ArcVideoPlayerActivity arcVideoPlayerActivity) {
        arcVideoPlayerActivity.super();
        this.activity = arcVideoPlayerActivity;
    }

    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        this.activity.mBottomView.setVisibility(View.GONE);
    }
}
