/*
 * MVP contract for rewards during a live stream. The presenter loads live info, the gift list and
 * the reward rank, and sends a gift by gift id and live id. The view shows each result, or a
 * recharge dialog.
 */
package com.valvotro.ewt360.eroom.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.eroom.model.CurLiveInfoEntity;
import com.valvotro.ewt360.eroom.model.ImRewardRankListBean;
import com.valvotro.ewt360.eroom.model.SendGiftBean;
import com.valvotro.ewt360.eroom.model.UserAccountAndGiftType;

import java.util.List;

public interface LiveRewardContract {
    interface View2 extends BaseView {
        void showLiveInfo(CurLiveInfoEntity data);

        void showAccountGift(UserAccountAndGiftType data);

        void showRechargeDialog();

        void showGiftSent(SendGiftBean data);

        /**
         * Takes the guard user list nested in the rank bean, not the whole bean.
         */
        void showGuardRank(List<ImRewardRankListBean.GuardUser> users);
    }

    interface Presenter extends BasePresenter<View2> {
        void loadLiveInfo(int liveId);

        void sendGift(int giftId, int liveId);

        void loadGiftList();

        void loadRewardRank(int liveId);
    }
}
