/*
 * Handles a tap on a gift in the gift panel. If the balance held by mGiftAndGuardView is below the
 * gift's reward number, for example 5 against 10, the recharge dialog opens. Otherwise the panel
 * closes and the presenter sends the gift type for the current liveId.
 */
package com.valvotro.ewt360.eroom.view.activity;

import android.view.View;

import com.valvotro.ewt360.eroom.live.view.GiftView;
import com.valvotro.ewt360.eroom.model.UserAccountAndGiftType;

class GiftClickListener implements GiftView.GiftClickListener {


    final MstLiveVideoPlayerActivity activity;

    GiftClickListener(MstLiveVideoPlayerActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v, final UserAccountAndGiftType.GiftInfo info) {
        //判断余额是否足够
        if (activity.mGiftAndGuardView.getBalance() < info.getRewardNum()) {
            activity.showRechargeDialog();
        } else {
            activity.mGiftAndGuardView.hide();
            activity.mPresenter.sendGift(info.getGiftType(), activity.liveId);
        }
    }
}
