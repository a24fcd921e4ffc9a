/*
 * Loads one membership card's detail and creates an order for it, passing each result or API error
 * to MemberDetailContract.View. Both calls follow the same chain: sign the current user id, call
 * MemberApi, apply schedulers, unwrap the BaseResponse to its payload, and register the
 * ErrorObserver with addSubscribe.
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
import com.valvotro.ewt360.member.contract.MemberDetailContract;
import com.valvotro.ewt360.member.model.MemberCardDetailModel;

public class MemberCardDetailPresenter extends RxPresenter<MemberDetailContract.View> implements MemberDetailContract.Presenter {

    /**
     * Taken from the shared client when the presenter is constructed, so the first presenter
     * created also builds the Retrofit and OkHttp instances.
     */
    private MemberApi api = MemberApiClient.getInstance().getApi();

    @Override
    public void loadCardDetail(int proId) {
        String userId = AccountPrefs.getUserId(MstApplication.getInstance());
        // The sign is computed from the user id alone, so it is the same for every proId.
        String sign = SignUtils.signParams(userId);
        addSubscribe(api.getVipDetail(proId, sign)
                .compose(RxTransformers.<BaseResponse<MemberCardDetailModel>>applySchedulers())
                .compose(RxTransformers.<MemberCardDetailModel>unwrapResponse())
                .subscribeWith(new ErrorObserver<MemberCardDetailModel>(){

                    @Override
                    public void onNext(MemberCardDetailModel t) {
                        deliverCardDetail(t);
                    }

                    public void deliverCardDetail(MemberCardDetailModel data){
                        mView.showCardDetail(data);
                    }

                    @Override
                    public void onApiError(int code, String message) {
                        // Detail failures reach the view with both the code and the message.
                        mView.showError(code, message);
                    }
                })
        );
    }

    @Override
    public void submitOrder(int proId, int deviceType, String version) {
        String userId = AccountPrefs.getUserId(MstApplication.getInstance());
        String sign = SignUtils.signParams(userId);
        addSubscribe(api.addVipOrder(proId, deviceType, version, sign)
                .compose(RxTransformers.<BaseResponse<String>>applySchedulers())
                .compose(RxTransformers.<String>unwrapResponse())
                .subscribeWith(new ErrorObserver<String>(){

                    @Override
                    public void onNext(String t) {
                        deliverSubmitResult(t);
                    }

                    public void deliverSubmitResult(String data){
                        mView.onOrderCreated(data);
                    }

                    @Override
                    public void onApiError(int code, String message) {
                        // Order failures show only the message as a toast, unlike the detail load,
                        // which reports the code too.
                        mView.showToast(message);
                    }
                })
        );
    }
}
