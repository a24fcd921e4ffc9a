package com.valvotro.ewt360.eroom.view.activity;

/**
 * Hides the seek overlay. The pending hideSeekInfoTask is removed first so that a queued copy
 * cannot run again.
 */
class ArcVideoPlayerActivity$1 implements Runnable {
    final ArcVideoPlayerActivity this$0;

    ArcVideoPlayerActivity$1(ArcVideoPlayerActivity arcVideoPlayerActivity) {
        this.this$0 = arcVideoPlayerActivity;
    }

    public void run() {
        this.this$0.mPlay.removeCallbacks(this.this$0.hideSeekInfoTask);
        // 8 is View.GONE.
        this.this$0.mSeekInfo.setVisibility(8);
    }
}
