/*
 * Cancels any pending hideSeekInfoTask callback queued on mPlay, then hides the seek-info panel at
 * once.
 */
package com.valvotro.ewt360.eroom.view.activity;

import android.view.View;

class ArcVideoPlayerActivity$1 implements Runnable {
    final ArcVideoPlayerActivity activity;

    ArcVideoPlayerActivity$1(ArcVideoPlayerActivity arcVideoPlayerActivity) {
        this.activity = arcVideoPlayerActivity;
    }

    public void run() {
        this.activity.mPlay.removeCallbacks(this.activity.hideSeekInfoTask);
        this.activity.mSeekInfo.setVisibility(View.GONE);
    }
}
