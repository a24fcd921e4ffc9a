/*
 * Animation listener for the bottom bar's entry animation in showControls: when the slide-in ends
 * and the forbidden banner is visible, it calls showForbiddenView again so the banner sits above
 * the bar.
 */
package com.valvotro.ewt360.eroom.view.activity;

import android.view.View;
import android.view.animation.Animation;

class ControlsHideListener extends MstLiveVideoPlayerActivity.EmptyAnimationListener {
    final MstLiveVideoPlayerActivity activity;

    ControlsHideListener(MstLiveVideoPlayerActivity act) {
        act.super();
        activity = act;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.mForbiddenView.getVisibility() == View.VISIBLE) {
            activity.showForbiddenView();
        }
    }
}
