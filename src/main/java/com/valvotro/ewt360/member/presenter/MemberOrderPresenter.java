/*
 * Queries the result of a membership order by its order number and shows the returned user info
 * through UserInfoContract.View. It uses the same sign, schedule and unwrap chain as the other
 * member presenters. On an API error it passes both the code and the message to the view.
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
import com.valvotro.ewt360.member.contract.UserInfoContract;
import com.valvotro.ewt360.member.model.UserInfoEntity;

public class MemberOrderPresenter extends RxPresenter<UserInfoContract.View> implements UserInfoContract.Presenter {

    private MemberApi api = MemberApiClient.getInstance().getApi();

    @Override
    public void loadUserInfo(String orderno) {
        String userId = AccountPrefs.getUserId(MstApplication.getInstance());
        // The sign depends on the user id only, not on orderno.
        String sign = SignUtils.signParams(userId);
        // Same endpoint as MemberPayPresenter.queryUserInfo, but failures here go to showError
        // with the code instead of to showMessage.
        addSubscribe(api.queryVipOrderResult(orderno, sign)
                .compose(RxTransformers.<BaseResponse<UserInfoEntity>>applySchedulers())
                .compose(RxTransformers.<UserInfoEntity>unwrapResponse())
                .subscribeWith(new ErrorObserver<UserInfoEntity>(){

                    @Override
                    public void onNext(UserInfoEntity t) {
                        deliverOrderResult(t);
                    }

                    public void deliverOrderResult(UserInfoEntity data){
                        mView.showUserInfo(data);
                    }

                    @Override
                    public void onApiError(int code, String message) {
                        mView.showError(code, message);
                    }
                })
        );
    }
}
