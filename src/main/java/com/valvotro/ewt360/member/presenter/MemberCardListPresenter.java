/*
 * Fetches the list of membership cards for the current user and shows it through
 * MemberListContract.View, or forwards the API error code and message.
 */
package com.valvotro.ewt360.member.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BaseResponse;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.member.api.MemberApi;
import com.valvotro.ewt360.member.api.MemberApiClient;
import com.valvotro.ewt360.member.contract.MemberListContract;
import com.valvotro.ewt360.member.model.MemberCardModel;

import java.util.List;

public class MemberCardListPresenter extends RxPresenter<MemberListContract.View>  implements MemberListContract.Presenter {

    private MemberApi api = MemberApiClient.getInstance().getApi();

    @Override
    public void loadCards() {
        String userId = AccountPrefs.getUserId(MstApplication.getInstance());
        // Signing uses only the stored user id; the token reaches the server through the client's
        // ApiHeaders.
        String sign = SignUtils.signParams(userId);
        // applySchedulers runs on the wrapped response before unwrapResponse strips the
        // BaseResponse, so onNext receives just the card list.
        addSubscribe(api.getVipList(sign)
                .compose(RxTransformers.<BaseResponse<List<MemberCardModel>>>applySchedulers())
                .compose(RxTransformers.<List<MemberCardModel>>unwrapResponse())
                .subscribeWith(new ErrorObserver<List<MemberCardModel>>(){

                    @Override
                    public void onNext(List<MemberCardModel> t) {
                        deliverCardList(t);
                    }

                    public void deliverCardList(List<MemberCardModel> data){
                        // The list is passed on as received, with no filtering or sorting here.
                        mView.showCards(data);
                    }

                    @Override
                    public void onApiError(int code, String message) {
                        mView.showError(code, message);
                    }
                })
        );
    }
}
