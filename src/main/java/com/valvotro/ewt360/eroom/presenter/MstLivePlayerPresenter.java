/*
 * Backs a live room's reward features for a LiveRewardContract.View2: current live info, sending
 * gifts, the user's gift account and gift types, and the reward rank. All four go through
 * ServiceFactory.getProtocolService(), the shared RxTransformers, and an ErrorObserver that
 * forwards a result to one view method. The held Context is used to read card type and real name
 * from AccountPrefs. Live-info failures become error type 1. Gift failures open the recharge
 * dialog or show error type 4. Gift-list and rank failures are only logged.
 */
package com.valvotro.ewt360.eroom.presenter;

import android.content.Context;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.ewt360.eroom.api.ServiceFactory;
import com.valvotro.ewt360.eroom.contract.LiveRewardContract;
import com.valvotro.ewt360.eroom.model.CurLiveInfoEntity;
import com.valvotro.ewt360.eroom.model.ImRewardRankListBean;
import com.valvotro.ewt360.eroom.model.SendGiftBean;
import com.valvotro.ewt360.eroom.model.UserAccountAndGiftType;

import java.util.List;

public class MstLivePlayerPresenter extends RxPresenter<LiveRewardContract.View2> implements LiveRewardContract.Presenter {
    /**
     * Used only to read account values from AccountPrefs in loadLiveInfo and sendGift.
     */
    Context context;

    public MstLivePlayerPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void loadLiveInfo(int liveId) {
        // The account's card type is sent with the live id, so the response depends on the
        // signed-in account.
        addSubscribe(ServiceFactory.getProtocolService().getCurLiveInfo(liveId, AccountPrefs.getCardType(context))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<CurLiveInfoEntity>() {
                    @Override
                    public void onApiError(int code, String error) {
                        // Any error code is replaced by type 1 and a fixed retry message; the
                        // server's code and text are dropped.
                        mView.showError(1, "获取直播信息失败，请重试。");
                    }

                    @Override
                    public void onNext(CurLiveInfoEntity curLiveInfoEntity) {
                        onLiveInfo(curLiveInfoEntity);
                    }

                    public void onLiveInfo(CurLiveInfoEntity respData) {
                        // Skips the view call when mView is null at the time the response arrives.
                        if (mView != null) {
                            mView.showLiveInfo(respData);
                        }
                    }
                }));
    }

    @Override
    public void sendGift(int giftId, int liveId) {
        // The gift id goes as a string. The account's real name is sent with the gift.
        addSubscribe(ServiceFactory.getProtocolService().sendLiveGift(liveId, "" + giftId, AccountPrefs.getRealName(context))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<SendGiftBean>() {
                    @Override
                    public void onApiError(int code, String error) {
                        // Code 503 calls showRechargeDialog rather than an error; every other code shows
                        // error type 4.
                        if (code == 503) {
                            mView.showRechargeDialog();
                        } else {
                            // The server's message is discarded in favour of a fixed text.
                            mView.showError(4, "送礼失败");
                        }
                    }

                    @Override
                    public void onNext(SendGiftBean sendGiftBean) {
                        onGiftSent(sendGiftBean);
                    }

                    public void onGiftSent(SendGiftBean respData) {
                        mView.showGiftSent(respData);
                    }
                }));
    }

    @Override
    public void loadGiftList() {
        // The request is made with a null argument; the account and gift types come back together
        // in one bean.
        addSubscribe(ServiceFactory.getProtocolService().getUserGiftBankAccount(null)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<UserAccountAndGiftType>() {
                    @Override
                    public void onApiError(int code, String error) {
                        // On failure the view gets no call at all; only a log line is written.
                        com.orhanobut.logger.Logger.i("礼物列表获取失败");
                    }

                    @Override
                    public void onNext(UserAccountAndGiftType userAccountAndGiftType) {
                        onGiftList(userAccountAndGiftType);
                    }

                    public void onGiftList(UserAccountAndGiftType respData) {
                        if (mView != null) {
                            mView.showAccountGift(respData);
                        }
                    }
                }));
    }

    @Override
    public void loadRewardRank(int liveId) {
        // The live id is sent as a string, e.g. 42 becomes "42".
        addSubscribe(ServiceFactory.getProtocolService().getGuardRewardRankList("" + liveId)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<List<ImRewardRankListBean.GuardUser>>() {
                    @Override
                    public void onApiError(int code, String error) {
                        // Rank failures, like gift-list failures, are logged and never shown.
                        com.orhanobut.logger.Logger.i("贡献榜获取失败");
                    }

                    @Override
                    public void onNext(List<ImRewardRankListBean.GuardUser> guardUserList) {
                        onRewardRank(guardUserList);
                    }

                    public void onRewardRank(List<ImRewardRankListBean.GuardUser> respData) {
                        if (mView != null) {
                            mView.showGuardRank(respData);
                        }
                    }
                }));
    }
}
